/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg.JPEGDecodeParam, gone since JDK 7. It is
 * empty: metadata-extractor 2.4.0-beta-1 names it in a readMetadata overload, and javac needs the
 * type to choose readMetadata(File). Nothing calls that overload.
 */
package com.sun.image.codec.jpeg;

public interface JPEGDecodeParam {
}
