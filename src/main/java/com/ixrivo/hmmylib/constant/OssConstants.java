package com.ixrivo.hmmylib.constant;

/**
 * The object store (OSS): its endpoint and the buckets the app uploads to. A picture's address is
 * https://&lt;bucket&gt;.&lt;ENDPOINT&gt;/&lt;object key&gt;.
 */
public class OssConstants {
    public static final String ENDPOINT = "oss.example";
    /** Avatars (members, companies). */
    public static final String BUCKET_USER = "hmmy-user";
    /** Pictures and covers of nursery-stock posts. */
    public static final String BUCKET_NURSERY_STOCK = "hmmy-nursery-stock";
}
