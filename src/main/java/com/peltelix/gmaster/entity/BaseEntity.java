/*
 * A Gson envelope that reads only the token from replies whose payload is not needed.
 */
package com.peltelix.gmaster.entity;

/**
 * Envelope for replies whose messageJson is not read (e.g. the password change). Gson skips
 * the messageJson key, whatever its shape.
 */
public class BaseEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
