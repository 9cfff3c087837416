/*
 * Splits a byte stream into lines that end in '\n', drops a '\r' just before the '\n', and decodes
 * each line with the one charset IoUtils allows. position and limit mark the unread part of a
 * reusable buffer, and fillBuffer refills it. A line that crosses a refill is gathered in a
 * growing byte stream. readLine and close both lock on the wrapped stream, and close drops the
 * buffer so that later reads fail.
 */
package com.vivo.mobilead.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 带缓冲区、按行读取输入流的 Reader
 */
public class LineReader implements Closeable {
    private final InputStream stream;
    private final Charset charset;

    /**
     * Set to null on close, and readLine treats null as closed.
     */
    private byte[] buffer;
    /**
     * 缓冲区中下一个待读取字节的位置
     */
    private int position;
    /**
     * 缓冲区中有效数据的末尾，-1 表示已到达流末尾
     */
    private int limit;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Static accessor the anonymous byte stream in readLine uses to reach this reader's charset.
     */
    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    /**
     * 构造一个以指定的 {@code InputStream} 作为源、使用指定缓冲区大小的 {@code Reader}
     *
     * @param in       The original {@code InputStream}; must not be closed before the {@code Reader} has
     *                 been closed successfully
     * @param capacity The initial buffer capacity
     * @param charset  The stream's character set
     * @throws IllegalArgumentException if {@code capacity} is negative
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException when the stream or charset is missing.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 11));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder2.decodeString(new byte[]{}, 78));
        }

        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * 读取下一行
     *
     * @return the next line from the input; a char-encoded string excluding any trailing newline
     * @throws EOFException if the stream is exhausted before the next newline character.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException(StringDecoder.decodeString(new byte[]{}, 58));
            }

            // Both fields start at 0, so the first call always fills the buffer; an empty stream
            // throws EOFException here.
            if (position >= limit) {
                fillBuffer();
            }

            for (int i = position; i != limit; ++i) {
                if (this.buffer[i] == '\n') {
                    // E.g. buffer "ab\r\ncd" with position 0: '\n' is at 3 and byte 2 is '\r', so
                    // lineEnd is 2, "ab" is returned, and position becomes 4.
                    int lineEnd = (i != position && this.buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, position, lineEnd - position, charset.name());
                    position = i + 1;
                    return res;
                }
            }

            // No newline is left in the buffered bytes, so the line crosses a refill; the rest is
            // copied into a stream sized with 80 bytes of headroom.
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (limit - position) + 80 /* 预期的行长度 */) {
                @Override
                public String toString() {
                    // Checking the last collected byte also catches a '\r' that ended one buffer
                    // while its '\n' began the next.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, LineReader.getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(this.buffer, position, limit - position);
                // 缓冲区中的数据被复制了，我们读取更多填满缓冲区。
                limit = -1;
                fillBuffer();
                for (int i = position; i != limit; ++i) {
                    if (this.buffer[i] == '\n') {
                        if (i != position) {
                            out.write(this.buffer, position, i - position);
                        }
                        position = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public boolean isEof() {
        return limit == -1;
    }

    /**
     * 如果流已结束，抛出 EOFException
     */
    private void fillBuffer() throws IOException {
        // read may return fewer bytes than the buffer holds, so limit, not the buffer length,
        // bounds the later scans.
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        position = 0;
        limit = result;
    }

    @Override
    public void close() throws IOException {
        // Only the first close closes the stream; later calls do nothing, and readLine after close
        // throws IOException.
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }
}
