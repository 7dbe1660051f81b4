/*
 * Checks how Dictionary.newInstance reads a word-list asset and how its lookups answer. The
 * asset's first line gives a line count, the following lines are read up to that count, and a
 * WordFilter decides which of them are kept. withAsset writes each test's text into a fresh zip on
 * disk. It then serves that zip through a context whose getAssets returns an AssetManager pointed
 * at it, so no real asset file is needed.
 */
package com.garvonor.wordsearch.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context withAsset(String name, String text) throws Exception {
        // The nanoTime suffix gives each call in a loop its own file name, since
        // TemporaryFolder.newFile throws if the file already exists.
        File apk = folder.newFile("a" + System.nanoTime() + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Entries must sit under "assets/" in the zip for the AssetManager to find them by
            // bare name.
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes("ISO-8859-1"));
        }
        // The no-argument constructor and addAssetPath are not in the public SDK, so both are
        // reached by reflection.
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * Keeps words of 3 to 10 letters, the same bounds the puzzle tests use.
     */
    private static final WordFilter GAME_FILTER = w -> w.length() >= 3 && w.length() <= 10;

    @Test
    public void readsAsManyLinesAsTheCountSaysKeepingWordsTheFilterTakes() throws Exception {
        // The count 7 makes "emu" past the last counted line unread. The filter drops "ox" (2
        // letters) and "unbreakable" (11), leaving ant, bat, bath, cat, dog at indices 0 to 4,
        // hence bath 2, dog 4 and prefix "ca" 3.
        Dictionary d = Dictionary.newInstance(withAsset("count.txt", "7\nant\nox\nbat\nbath\ncat\nunbreakable\ndog\nemu\n"),
                "count.txt", GAME_FILTER);
        assertEquals(5, d.getSize());
        assertEquals(-1, d.matchWord("emu"));
        assertEquals(-1, d.matchWord("ox"));
        assertEquals(-1, d.matchWord("unbreakable"));

        assertEquals(2, d.matchWord("bath"));
        assertEquals(4, d.matchWord("dog"));
        // matchWord needs a whole word; "ba" is only a prefix.
        assertEquals(-1, d.matchWord("ba"));
        assertEquals(-1, d.matchWord("cow"));
        // "ba" is a prefix of both bat and bath, so the test accepts whichever index comes back.
        assertTrue(d.getWord(d.matchPrefix("ba")).startsWith("ba"));
        assertEquals(3, d.matchPrefix("ca"));
        assertEquals(-1, d.matchPrefix("bz"));
        assertEquals(-1, d.matchPrefix("zebra"));
    }

    @Test
    public void aFileShorterThanItsCountOrWithABadCountLineFails() throws Exception {
        // A count of 5 with only two words, a count that is not a number, and an empty file must
        // each end in IOException.
        String[] bad = {"5\ncat\ndog\n", "five\ncat\n", ""};
        for (int i = 0; i < bad.length; i++) {
            try {
                Dictionary.newInstance(withAsset("bad" + i, bad[i]), "bad" + i, GAME_FILTER);
                fail("no IOException for \"" + bad[i] + "\"");
            } catch (IOException expected) {
            }
        }
    }
}
