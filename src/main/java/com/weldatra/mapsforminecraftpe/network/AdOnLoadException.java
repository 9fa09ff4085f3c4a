/*
 * Checked exception that only carries a message, passed straight to Exception.
 */
package com.weldatra.mapsforminecraftpe.network;

public class AdOnLoadException extends Exception {

    public AdOnLoadException(String message) {
        super(message);
    }

}
