package com.calrorio.english;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string declared for receiving JPush messages in this package.
         */
        public static final String JPUSH_MESSAGE="com.calrorio.english.permission.JPUSH_MESSAGE";
    }
}
