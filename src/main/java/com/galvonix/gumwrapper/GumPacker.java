/*
 * Walks a directory tree recursively and builds a nested entry tree that mirrors it, with a root
 * named "/". Each entry records its name, slash-joined path and parent path, and each file entry
 * also holds the file's full bytes. The finished root is then serialized to the output file, so
 * the whole tree is held in memory before anything is written.
 */
package com.galvonix.gumwrapper;

import com.google.protobuf.ByteString;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GumPacker {
    public static class Ignore {}

    public static void pack(String inPath, String outPath) throws IOException {
        Path start = Paths.get(inPath);
        GumProtocol.GumEntry.Builder root = GumProtocol.GumEntry.newBuilder();
        root.setName("/");
        root.setPath("/");
        root.setIsDirectory(true);

        packDir(start.toFile(), root);
        try (OutputStream out = Files.newOutputStream(Paths.get(outPath))) {
            root.build().writeTo(out);
        }
    }

    private static void packDir(File in, GumProtocol.GumEntry.Builder thisDir) throws IOException {
        // The input must be a readable directory, since listFiles returns null otherwise. Anything
        // that is not a regular file is packed as a directory, and child order follows listFiles.
        for (File f : in.listFiles()) {
            // sub file
            if (f.isFile()) {
                packFile(f, thisDir);
            } else {
                // directory
                GumProtocol.GumEntry.Builder subdir = GumProtocol.GumEntry.newBuilder();
                subdir.setName(f.getName());

                // path
                if (thisDir.getPath().equals("/")) {
                    subdir.setPath("/" + f.getName());
                } else {
                    subdir.setPath(thisDir.getPath() + "/" + f.getName());
                }

                // is a directory, mark as such
                subdir.setIsDirectory(true);

                // set parent path
                subdir.setParent(thisDir.getPath());

                // recurse the call
                packDir(f, subdir);

                // add
                thisDir.addChild(subdir);
            }
        }
    }

    private static void packFile(File f, GumProtocol.GumEntry.Builder parent) throws IOException {
        GumProtocol.GumEntry.Builder entry = GumProtocol.GumEntry.newBuilder()
                .setName(f.getName())
                .setIsDirectory(false)
                .setData(ByteString.copyFrom(Files.readAllBytes(Paths.get(f.toURI()))))
                .setParent(parent.getPath());
        if (parent.getPath().equals("/")) {
            entry.setPath("/" + f.getName());
        } else {
            entry.setPath(parent.getPath() + "/" + f.getName());
        }

        parent.addChild(entry);
    }

    /**
     * Expects the source directory as the first argument and the archive output path as the
     * second.
     */
    public static void main(String[] args) throws IOException {
        String inPath = args[0];
        String outPath = args[1];
        pack(inPath, outPath);
    }
}
