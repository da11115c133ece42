/*
 * Carries one download's progress: bytes done and bytes total, a status code and an error that
 * getError hands out only while the status is 3.
 */
package com.evrotia.go.gomarket.core.appgame.download;

public class DownloadResult {

    private long bytesDone;
    private long bytesTotal;
    private int status;
    private Exception error;

    public void setBytesDone(long done) {
        bytesDone = done;
    }

    public void setBytesTotal(long total) {
        bytesTotal = total;
    }

    public void setStatus(int i) {
        status = i;
    }

    public void setError(Exception e) {
        error = e;
    }

    public long getBytesDone() {
        return bytesDone;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored error only when status is 3; for any other status it also drops the
     * stored error, so after setStatus(2) a call returns null and a later setStatus(3) alone does
     * not bring the old error back.
     */
    public Exception getError() {
        Exception e = null;
        if (status == 3) {
            e = error;
        } else {
            error = null;
        }
        return e;
    }
}
