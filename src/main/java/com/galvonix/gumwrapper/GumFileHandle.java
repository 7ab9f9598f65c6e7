/*
 * Presents one entry of a parsed archive as a libGDX file handle. Reads stream the entry's stored
 * bytes. Child lookup searches the entry's own child list, while sibling and parent build a path
 * from the stored parent path and send it back through the archive's resolve, which walks down
 * again from the root. A root entry has no parent, so parent returns the root itself and sibling
 * throws.
 */
package com.galvonix.gumwrapper;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.files.FileHandleStream;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.InputStream;

public class GumFileHandle extends FileHandleStream {
    private final GumProtocol.GumEntry entry;
    private final GumArchive source;

    public GumFileHandle(GumProtocol.GumEntry gumEntry, GumArchive source) {
        super(gumEntry.getPath());
        this.entry = gumEntry;
        this.source = source;
    }

    @Override
    public String path() {
        return entry.getPath();
    }

    @Override
    public InputStream read() {
        return entry.getData().newInput();
    }

    @Override
    public boolean isDirectory() {
        return entry.getIsDirectory();
    }

    @Override
    public boolean exists() {
        // a handle is only created for an entry in the archive, so it always exists
        return true;
    }

    @Override
    public FileHandle child(String name) {
        // Children are scanned in stored order and the first name match wins. No match gives null
        // rather than a handle that does not exist.
        for (GumProtocol.GumEntry child : entry.getChildList()) {
            if (child.getName().equals(name)) {
                return new GumFileHandle(child, source);
            }
        }
        return null;
    }

    @Override
    public FileHandle sibling(String name) {
        if (!entry.hasParent()) {
            throw new GdxRuntimeException("cannot get the sibling of root");
        }
        String parentPath = entry.getParent();
        // Avoids a double slash: parent "/" with "b.png" gives "/b.png", parent "/img" gives
        // "/img/b.png".
        String siblingPath = parentPath.endsWith("/") ? parentPath + name : parentPath + "/" + name;
        return source.resolve(siblingPath);
    }

    @Override
    public FileHandle parent() {
        // if I have no parent (I'm root so I'm my own parent I guess)
        if (!entry.hasParent()) {
            return this;
        }
        return source.resolve(entry.getParent());
    }

}
