/*
 * Lets a caller hand the implementer the currently selected BackHandledFragment.
 */
package com.rentador.seaofbeer.base;

public interface IBackHandler {
    void setSelectedFragment(BackHandledFragment backHandledFragment);
}
