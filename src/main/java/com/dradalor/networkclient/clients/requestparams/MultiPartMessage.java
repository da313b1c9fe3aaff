/*
 * Holds a multipart message as a boundary string and an ordered list of parts. Each part is either
 * a text body or a file given by filename and path. Parts can only be made through the
 * createFormData factories. Builder collects parts, gives a random UUID boundary when none is
 * passed, and refuses to build with no parts. The CRLF and DASHDASH byte constants are public for
 * code that writes the message out; nothing in this class uses them.
 */
package com.dradalor.networkclient.clients.requestparams;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultiPartMessage {

    /**
     * Line-break bytes, and the two-dash prefix that goes before a boundary in the multipart
     * format.
     */
    public static final byte[] CRLF = new byte[]{'\r','\n'};
    public static final byte[] DASHDASH = new byte[]{'-', '-'};

    private final String mBoundary;
    private final List<Part> mParts;

    /** A part of this multipart message. */
    public static final class Part {
        /**
         * Which fields are set depends on the constructor: a text part fills mBody, and a file
         * part fills mFilename and mFilePath.
         */
        private final String mPartname;
        private String mBody;
        private String mFilePath;
        private String mFilename;
        /**
         * False for a text part, whose file fields stay null; true for a file part, whose mBody
         * stays null.
         */
        private final Boolean mHasFile;

        private Part(@NonNull String partname, String body) {
            mPartname = partname;
            mBody = body;
            mHasFile =  false;
        }

        private Part(@NonNull String partname, String filename, String filePath) {
            mPartname = partname;
            mFilename = filename;
            mFilePath = filePath;
            mHasFile = true;
        }

        /**
         * Text part; the body is not checked for null.
         */
        public static Part createFormData(@NonNull String partname, String body) {
            return new Part(partname, body);
        }
        public static Part createFormData(@NonNull String partname, @NonNull String filename, @NonNull String filePath) {
            return new Part(partname, filename, filePath);
        }

        public String partname() {
            return mPartname;
        }

        public String body() {
            return mBody;
        }

        public String filePath() {
            return mFilePath;
        }

        /**
         * Takes the extension from the path with URL parsing, then maps it to a MIME type, e.g.
         * "photo.jpg" gives "jpg" and then "image/jpeg"; an unknown or missing extension gives
         * null.
         */
        public String getFileMimeType() {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(this.filePath());
            return fileExtension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) : null;
        }

        public String filename() {
            return mFilename;
        }

        public Boolean hasFile() {
            return mHasFile;
        }
    }

    public static final class Builder {
        private final String boundary;
        private final List<Part> parts = new ArrayList<>();
        /**
         * A random UUID makes each message's boundary distinct and unlikely to appear inside part
         * content.
         */
        public Builder() {
            this(UUID.randomUUID().toString());
        }

        public Builder(String boundary) {
            this.boundary = boundary;
        }

        /** Add a form data part to the body. */
        public Builder addFormDataPart(String partname, String body) {
            return addPart(Part.createFormData(partname, body));
        }

        /** Add a form data part to the body. */
        public Builder addFormDataPart(String partname, String filename, String filePath) {
            return addPart(Part.createFormData(partname, filename, filePath));
        }

        /** Add a part to the body. */
        public Builder addPart(Part part) {
            // Rejects null at once, rather than failing later when the parts are read.
            if (part == null) throw new NullPointerException("part == null");
            this.parts.add(part);
            return this;
        }

        /** Assemble the specified parts into a request body. */
        public MultiPartMessage build() {
            // An empty multipart message is refused, so parts() on a built message is never empty.
            if (this.parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultiPartMessage(boundary, parts);
        }
    }

    /**
     * Private, so the Builder is the only way in, and its one-part check always holds.
     */
    private MultiPartMessage(String boundary, List<Part> parts) {
        mBoundary = boundary;
        mParts = parts;
    }

    public String boundary() { return mBoundary; }

    /**
     * An index outside 0 to parts().size() - 1 throws IndexOutOfBoundsException from the list.
     */
    public  Part part(int index) { return mParts.get(index); }

    public List<Part> parts() {
        return mParts;
    }

}
