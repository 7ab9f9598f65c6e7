/*
 * Builds a small tree in a temporary folder, packs it once with GumPacker into out.gum, and shares
 * one GumArchive opened on it across every test. The tree holds top.txt at the root and a sub
 * folder with two text files and a 3x5 PNG. The tests check how resolve turns names into
 * FileHandles with leading-slash paths, parent and sibling walks, byte reads, and PNG loading
 * through AssetManager. Since the archive is shared static state, every test only reads from it.
 */
package com.galvonix.gumwrapper;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class GumArchiveTest {
    static Path out;
    static GumArchive archive;

    @BeforeAll
    static void pack(@TempDir Path dir) throws IOException {
        Path in = Files.createDirectories(dir.resolve("in/sub"));
        // resolveSibling puts top.txt in "in" beside "sub", so it ends up at the archive root.
        Files.write(in.resolveSibling("top.txt"), "top".getBytes());
        Files.write(in.resolve("a.txt"), "a".getBytes());
        Files.write(in.resolve("b.txt"), "b".getBytes());
        // Natives must be loaded before the Pixmap below is created.
        GdxNativesLoader.load();
        Pixmap png = new Pixmap(3, 5, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(new FileHandle(in.resolve("c.png").toFile()), png);
        png.dispose();
        out = dir.resolve("out.gum");
        // Packing "in" makes that folder the archive root, so "in/sub" appears as "/sub".
        GumPacker.pack(dir.resolve("in").toString(), out.toString());
        archive = new GumArchive(out.toString());
    }

    @Test
    void packedEntriesResolveWithTheirPathNameAndKind() {
        FileHandle top = archive.resolve("top.txt");
        assertEquals("/top.txt", top.path());
        assertEquals("top.txt", top.name());
        assertFalse(top.isDirectory());
        FileHandle sub = archive.resolve("sub");
        assertEquals("/sub", sub.path());
        assertTrue(sub.isDirectory());
        FileHandle a = archive.resolve("sub/a.txt");
        assertEquals("/sub/a.txt", a.path());
        assertEquals("a.txt", a.name());
        assertFalse(a.isDirectory());
    }

    @Test
    void resolveRules() {
        // Empty and "/" both give the root, a trailing slash is dropped, and an unknown name
        // yields null instead of throwing.
        assertEquals("/", archive.resolve("").path());
        assertEquals("/", archive.resolve("/").path());
        assertEquals("/sub/a.txt", archive.resolve("/sub/a.txt").path());
        assertEquals("/sub", archive.resolve("sub/").path());
        assertNull(archive.resolve("missing.txt"));
        assertNull(archive.resolve("missing/a.txt"));
    }

    @Test
    void walkingParentsAndSiblings() {
        FileHandle a = archive.resolve("sub/a.txt");
        assertEquals("/sub", a.parent().path());
        assertEquals("/", archive.resolve("top.txt").parent().path());
        FileHandle root = archive.resolve("/");
        // The root is its own parent, as the same instance.
        assertSame(root, root.parent());
        assertEquals("/sub/b.txt", a.sibling("b.txt").path());
        assertEquals("/sub", archive.resolve("top.txt").sibling("sub").path());
        // The root has no enclosing folder to take a sibling from, so this throws.
        assertThrows(GdxRuntimeException.class, () -> root.sibling("x"));
    }

    @Test
    void packedFileReadsBackByteForByte() {
        assertArrayEquals("a".getBytes(), archive.resolve("sub/a.txt").readBytes());
    }

    @Test
    void assetManagerLoadsAPackedPng() throws IOException {
        // Uses the FileHandle constructor, and the 3x5 size below confirms the PNG decoded intact.
        AssetManager assets = new AssetManager(new GumArchive(new FileHandle(out.toFile())));
        assets.load("sub/c.png", Pixmap.class);
        assets.finishLoading();
        Pixmap pixmap = assets.get("sub/c.png", Pixmap.class);
        assertEquals(3, pixmap.getWidth());
        assertEquals(5, pixmap.getHeight());
        assets.dispose();
    }
}
