package com.galvonix.gumwrapper;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Resolves LibGDX file names against an archive parsed fully into memory as one tree of entries,
 * rooted at root.
 */
public class GumArchive implements FileHandleResolver {
    private final GumProtocol.GumEntry root;

    /**
     * Constructor, setup a new GumArchive from a FileHandle
     *
     * @param archiveFile the FileHandle
     * @throws InvalidProtocolBufferException if the data is not a valid archive
     */
    public GumArchive(FileHandle archiveFile) throws InvalidProtocolBufferException {
        root = GumProtocol.GumEntry.parseFrom(archiveFile.readBytes());
    }

    public GumArchive(String path) throws IOException {
        root = GumProtocol.GumEntry.parseFrom(Files.readAllBytes(Paths.get(path)));
    }

    @Override
    public FileHandle resolve(String fileName) {
        // special case
        if (fileName.equals("") || fileName.equals("/")) {
            // The empty name and "/" both map to the root entry.
            return new GumFileHandle(root, this);
        }
        // there is no local directory concept,
        // so a leading root slash is scrapped
        if (fileName.startsWith("/")) {
            // "/a/b" becomes "a/b", so the first split segment is a child name of root.
            fileName = fileName.substring(1, fileName.length());
        }

        // "folder/" is a valid path in LibGDX, handle that
        if (fileName.endsWith("/")) {
            // remove trailing slash
            fileName = fileName.substring(0, fileName.length() - 1);
        }

        // resolve
        String[] segments = fileName.split("/");
        // Walks from root one segment at a time; any segment with no matching child yields null
        // for the whole path.
        FileHandle desired = new GumFileHandle(root, this);
        for (String segment : segments) {
            desired = desired.child(segment);

            if (desired == null) {
                return null;
            }
        }
        return desired;
    }
}
