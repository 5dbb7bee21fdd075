/*
 * Asks a list of ImageHeaderParser objects, one at a time in list order, for either an int answer
 * or an ImageType, read from a file descriptor, an InputStream or a ByteBuffer. It returns the
 * first answer that is not -1 or UNKNOWN. Each public method wraps its source in a one-method
 * callback (g_2 for ints, h_2 for types) and hands it to d or h, which run the loop. The stream
 * versions mark the stream once and reset it after every parser, so each parser starts at the same
 * byte. The file-descriptor versions instead open and close a new stream for each parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.d0_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import v3.b_2;

public abstract class a_2 {
    /**
     * Callback that runs one parser against the source captured by the caller and returns its int
     * answer; d treats -1 as no answer and moves on to the next parser.
     */
    private interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }
    
    /**
     * Same role as g_2 but yields an ImageType, which h treats as no answer when it is UNKNOWN.
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Int query over a file descriptor: each parser tried gets its own newly opened stream over
     * the descriptor from rewinder.a(), so no mark or reset is needed here.
     */
    public static int a(List list, ParcelFileDescriptorRewinder rewinder, b_2 pool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // Starts null so the finally block can tell whether opening the stream failed
                // before the parser ran.
                InputStream is = null;
                try {
                    is = new d0_2(new FileInputStream(rewinder.a().getFileDescriptor()), pool);
                    return parser.c(is, pool);
                } finally {
                    if (is != null) {
                        // A failure while closing is swallowed so it can't replace the parser's
                        // result or an exception already in flight.
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Do nothing.
                        }
                    }
                    // rewinder.a() is called again after the stream is closed, whether the parser
                    // returned or threw; its return value is not used here.
                    rewinder.a();
                }
            }
        });
    }

    public static int b(List list, InputStream is, b_2 pool) throws IOException {
        // A null stream gives -1 at once, without asking any parser.
        if (is == null) {
            return -1;
        }
        // Streams without mark support are wrapped in d0_2, and the wrapper is used from here on,
        // including for mark and reset.
        if (!is.markSupported()) {
            is = new d0_2(is, pool);
        }

        // One mark before the loop, with a readlimit of 5242880, which is 5 * 1024 * 1024 bytes;
        // under the InputStream contract, reset may fail if a parser reads further than this past
        // the mark.
        is.mark(5242880 /*5mb*/);
        // Copied into a final local because the anonymous class can only capture effectively final
        // variables, and is may have been reassigned above.
        final InputStream finalIs = is;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.c(finalIs, pool);
                } finally {
                    // Resetting in finally returns the stream to the mark after each parser, so
                    // the next parser reads from the same start, and the stream is rewound even if
                    // this parser throws.
                    finalIs.reset();
                }
            }
        });
    }

    public static int c(List list, ByteBuffer buffer, b_2 pool) throws IOException {
        // A null buffer gives -1 at once, without asking any parser.
        if (buffer == null) {
            return -1;
        }

        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                // The same buffer object is handed to every parser in turn.
                return parser.d(buffer, pool);
            }
        });
    }

    private static int d(List list, g_2 operation) throws IOException {
        // Parsers are tried in list order and the first answer other than -1 wins: answers -1, 6,
        // 3 return 6, and the third parser is never called. An empty list returns -1, and an
        // exception from any parser ends the search.
        for (int i = 0, size = list.size(); i < size; i++) {
            int orientation = operation.a((ImageHeaderParser) list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Type counterpart of a: it opens and closes a stream per parser in the same way, but calls
     * parser.b without the pool.
     */
    public static ImageHeaderParser.ImageType e(List list, ParcelFileDescriptorRewinder rewinder, b_2 pool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new d0_2(new FileInputStream(rewinder.a().getFileDescriptor()), pool);
                    return parser.b(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Do nothing.
                        }
                    }
                    rewinder.a();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType f(List list, InputStream is, b_2 pool) throws IOException {
        // A null stream gives UNKNOWN without asking any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new d0_2(is, pool);
        }

        // Same single mark and 5242880-byte readlimit as in b, shared by every parser in the loop
        // below.
        is.mark(5242880 /*5mb*/);
        final InputStream finalIs = is;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.b(finalIs);
                } finally {
                    // Reset after every parser, as in b, so each one starts at the mark.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Type lookup over a ByteBuffer; unlike c, no pool is passed and parser.a is called.
     */
    public static ImageHeaderParser.ImageType g(List list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.a(byteBuffer);
            }
        });
    }

    private static ImageHeaderParser.ImageType h(List list, h_2 operation)
            throws IOException {
        // Mirror of d: the first type other than UNKNOWN wins and list order sets priority. An
        // empty list, or UNKNOWN from every parser, gives UNKNOWN.
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageHeaderParser.ImageType imageType = operation.a((ImageHeaderParser) list.get(i));
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
