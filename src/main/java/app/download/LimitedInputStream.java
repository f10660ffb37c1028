/*
 * Caps how many bytes can be read from a wrapped checksum stream: once the bytes handed out reach
 * the limit, both read methods report end of stream. Mark and reset are turned off so the count
 * can't be rewound.
 */
package app.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.CheckedInputStream;

public final class LimitedInputStream extends FilterInputStream {
    public long limit = 0;
    public long readSoFar;
    public LimitedInputStream(CheckedInputStream crcInputStream, long limit) {
        super(crcInputStream);
        this.limit = limit;
        this.readSoFar = 0;
    }
    @Override
    public boolean markSupported(){
        return false;
    }
    @Override
    public int read() throws IOException {
        if(limit <= readSoFar) return -1;
        readSoFar++;
        return in.read();
    }
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if(limit <= readSoFar) return -1;
        // The request is shrunk to what remains. For example, with limit 100, readSoFar 90 and
        // length 64, only 10 bytes are asked for.
        int bytesRemaining = (int) Math.min(length, (limit - readSoFar));
        int bytes_read = in.read(buffer, offset, bytesRemaining);
        if(bytes_read > 0) {
            readSoFar += bytes_read;
        }
        return bytes_read;
    }
}
