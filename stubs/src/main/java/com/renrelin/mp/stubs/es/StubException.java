/*
 * Stand-in for an Elasticsearch 8.x server (part of the in-memory stand-in in this package, not the
 * real server): an error the stand-in answers with Elasticsearch's error body and status.
 */
package com.renrelin.mp.stubs.es;

class StubException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int status;

    private final String type;

    StubException(int status, String type, String reason) {
        super(reason);
        this.status = status;
        this.type = type;
    }

    int getStatus() {
        return status;
    }

    String getType() {
        return type;
    }
}
