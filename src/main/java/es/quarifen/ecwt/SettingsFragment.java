package es.quarifen.ecwt;

import b.p.f;

/*
 * Settings fragment for user input.
 */
public final class SettingsFragment extends f {
    /**
     * Defers to the superclass and adds no behaviour of its own.
     */
    @Override
    public void x() {
        super.x();
    }
}
