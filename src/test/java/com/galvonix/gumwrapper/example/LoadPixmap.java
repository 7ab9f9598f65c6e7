package com.galvonix.gumwrapper.example;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.galvonix.gumwrapper.GumArchive;

import java.io.IOException;

/**
 * Example of a game's part: loads the PNG named by args[1] from the archive args[0] through
 * LibGDX's AssetManager, with GumArchive as its FileHandleResolver, and prints its size.
 */
public class LoadPixmap {
    public static void main(String[] args) throws IOException {
        GdxNativesLoader.load();
        AssetManager assets = new AssetManager(new GumArchive(args[0]));
        assets.load(args[1], Pixmap.class);
        assets.finishLoading();
        Pixmap pixmap = assets.get(args[1], Pixmap.class);
        System.out.println(args[1] + ": " + pixmap.getWidth() + "x" + pixmap.getHeight());
        assets.dispose();
    }
}
