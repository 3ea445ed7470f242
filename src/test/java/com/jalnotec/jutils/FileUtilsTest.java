/*
 * Tests FileUtils on real files inside a JUnit temporary directory, so each test works in its own
 * empty folder. The name, extension and size-formatting methods work on strings and numbers alone.
 * The rest create fixtures with java.nio.file.Files, call one FileUtils method, then check the
 * result with Files again or assert which IOException subtype is thrown, so missing files can be
 * told apart from other failures.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    /**
     * JUnit injects a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void f1_namesFromAPath() {
        // The extension is lower-cased while the name keeps its case; a null path gives "" instead
        // of throwing.
        assertEquals("report.TXT", FileUtils.getFileName("/data/2024/report.TXT"));
        assertEquals(Optional.of("txt"), FileUtils.getFileExtension("/data/2024/report.TXT"));
        assertEquals("report", FileUtils.getFileNameWithoutExtension("/data/2024/report.TXT"));
        assertEquals("", FileUtils.getFileName(null));
        assertEquals(Optional.empty(), FileUtils.getFileExtension(""));
        assertEquals("", FileUtils.getFileNameWithoutExtension(null));
    }

    @Test
    void nameAndExtensionRules() {
        // A name starting with a dot has no extension and is kept whole. A trailing dot gives no
        // extension but is dropped from the base name. Only the last dot counts, and a dot in a
        // directory part is ignored.
        assertEquals(Optional.empty(), FileUtils.getFileExtension(".bashrc"));
        assertEquals(".bashrc", FileUtils.getFileNameWithoutExtension("home/.bashrc"));
        assertEquals(Optional.empty(), FileUtils.getFileExtension("file."));
        assertEquals("file", FileUtils.getFileNameWithoutExtension("file."));
        assertEquals(Optional.of("gz"), FileUtils.getFileExtension("ARCHIVE.TAR.GZ"));
        assertEquals("ARCHIVE.TAR", FileUtils.getFileNameWithoutExtension("ARCHIVE.TAR.GZ"));
        assertEquals(Optional.empty(), FileUtils.getFileExtension("dir.v2/readme"));
        assertEquals("", FileUtils.getFileName("/"));
        assertEquals(Optional.empty(), FileUtils.getFileExtension("/"));
        assertEquals("", FileUtils.getFileName(""));
    }

    @Test
    void f2_read() throws IOException {
        Path file = dir.resolve("in.txt");
        // ü and ß are two bytes each in UTF-8, so the round trip shows the one-argument readers
        // decode UTF-8.
        Files.writeString(file, "grüße\nzwei\n", StandardCharsets.UTF_8);
        assertEquals("grüße\nzwei\n", FileUtils.readFileToString(file));
        // Line terminators are dropped, and the final newline adds no empty last line.
        assertEquals(List.of("grüße", "zwei"), FileUtils.readFileToLines(file));
        assertArrayEquals("grüße\nzwei\n".getBytes(StandardCharsets.UTF_8), FileUtils.readBytes(file));
        assertThrows(NoSuchFileException.class, () -> FileUtils.readFileToString(dir.resolve("missing")));
    }

    @Test
    void f3_writeAndAppendCreateParents() throws IOException {
        Path text = dir.resolve("a/b/text.txt");
        // Missing parents a/b are created; writing replaces the content, while appending extends
        // it.
        FileUtils.writeStringToFile(text, "one");
        FileUtils.appendStringToFile(text, "+two");
        assertEquals("one+two", Files.readString(text));
        FileUtils.writeStringToFile(text, "new");
        assertEquals("new", Files.readString(text));

        Path lines = dir.resolve("c/lines.txt");
        FileUtils.writeLinesToFile(lines, List.of("x", "y"));
        FileUtils.appendLinesToFile(lines, List.of("z"));
        assertEquals(List.of("x", "y", "z"), Files.readAllLines(lines));

        Path bytes = dir.resolve("d/e/data.bin");
        FileUtils.writeBytesToFile(bytes, new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(bytes));
    }

    @Test
    void aCharsetOtherThanUtf8() throws IOException {
        Path file = dir.resolve("latin1.txt");
        FileUtils.writeStringToFile(file, "café", StandardCharsets.ISO_8859_1);
        FileUtils.appendStringToFile(file, "!", StandardCharsets.ISO_8859_1);
        // é is the single byte 0xE9 in ISO-8859-1 but two bytes in UTF-8, so the bytes prove the
        // given charset was used.
        assertArrayEquals(new byte[]{'c', 'a', 'f', (byte) 0xE9, '!'}, Files.readAllBytes(file));
        assertEquals("café!", FileUtils.readFileToString(file, StandardCharsets.ISO_8859_1));
        FileUtils.writeLinesToFile(file, List.of("é"), StandardCharsets.ISO_8859_1);
        FileUtils.appendLinesToFile(file, List.of("ü"), StandardCharsets.ISO_8859_1);
        assertEquals(List.of("é", "ü"), FileUtils.readFileToLines(file, StandardCharsets.ISO_8859_1));
    }

    @Test
    void f4_copyFileAndTree() throws IOException {
        Path source = Files.writeString(dir.resolve("src.txt"), "payload");
        Path target = dir.resolve("out/copy.txt");
        FileUtils.copyFile(source, target);
        assertEquals("payload", Files.readString(target));

        Path tree = dir.resolve("tree");
        // sub/empty holds no files, so the check proves directories are copied, not just files.
        Files.createDirectories(tree.resolve("sub/empty"));
        Files.writeString(tree.resolve("top.txt"), "top");
        Files.writeString(tree.resolve("sub/leaf.txt"), "leaf");
        Path copy = dir.resolve("copied");
        FileUtils.copyDirectory(tree, copy);
        assertEquals("top", Files.readString(copy.resolve("top.txt")));
        assertEquals("leaf", Files.readString(copy.resolve("sub/leaf.txt")));
        assertTrue(Files.isDirectory(copy.resolve("sub/empty")));
    }

    @Test
    void copyRules() throws IOException {
        Path source = Files.writeString(dir.resolve("src.txt"), "fresh");
        Path target = Files.writeString(dir.resolve("old.txt"), "stale");
        // The plain copy replaces an existing target. Once options are passed without
        // REPLACE_EXISTING, copying onto an existing file fails instead.
        FileUtils.copyFile(source, target);
        assertEquals("fresh", Files.readString(target));
        assertThrows(FileAlreadyExistsException.class,
                () -> FileUtils.copyFile(source, target, StandardCopyOption.COPY_ATTRIBUTES));
        assertThrows(NoSuchFileException.class, () -> FileUtils.copyFile(dir.resolve("missing"), target));
        // Copying a directory as a file fails, but not with NoSuchFileException, so it can be told
        // apart from a missing source; copyDirectory on a regular file fails too.
        IOException notAFile = assertThrows(IOException.class, () -> FileUtils.copyFile(dir, dir.resolve("x")));
        assertFalse(notAFile instanceof NoSuchFileException);
        assertThrows(IOException.class, () -> FileUtils.copyDirectory(source, dir.resolve("y")));
    }

    @Test
    void f5_deleteFileAndTree() throws IOException {
        Path file = Files.writeString(dir.resolve("gone.txt"), "x");
        // true means a file was removed; a second call finds nothing and returns false.
        assertTrue(FileUtils.deleteFile(file));
        assertFalse(Files.exists(file));
        assertFalse(FileUtils.deleteFile(file));

        Path tree = dir.resolve("tree");
        Files.createDirectories(tree.resolve("a/b"));
        Files.writeString(tree.resolve("a/b/f.txt"), "x");
        Files.writeString(tree.resolve("a-f.txt"), "x");
        FileUtils.deleteDirectory(tree);
        assertFalse(Files.exists(tree));
    }

    @Test
    void deleteRules() throws IOException {
        // A missing directory is quietly ignored. deleteDirectory on a regular file throws, and so
        // does deleteFile on a non-empty directory.
        FileUtils.deleteDirectory(dir.resolve("missing"));
        Path file = Files.writeString(dir.resolve("file.txt"), "x");
        assertThrows(IOException.class, () -> FileUtils.deleteDirectory(file));
        Files.createDirectories(dir.resolve("full/child"));
        assertThrows(IOException.class, () -> FileUtils.deleteFile(dir.resolve("full")));
    }

    @Test
    void f6_createDirectoriesAndTouch() throws IOException {
        Path nested = dir.resolve("x/y/z");
        FileUtils.createDirectory(nested);
        // A second call on an existing directory must not throw.
        FileUtils.createDirectory(nested);
        assertTrue(Files.isDirectory(nested));

        Path child = dir.resolve("p/q/file.txt");
        // Only the parents are created, not the file.
        FileUtils.createParentDirectories(child);
        assertTrue(Files.isDirectory(child.getParent()));
        assertFalse(Files.exists(child));

        Path touched = dir.resolve("t/u/new.txt");
        FileUtils.touch(touched);
        assertTrue(Files.isRegularFile(touched));
        assertEquals(0, Files.size(touched));
    }

    @Test
    void touchUpdatesAnExistingFile() throws IOException {
        Path file = Files.writeString(dir.resolve("old.txt"), "keep");
        // Sets a fixed earlier time so that the one touch writes is clearly later; the content
        // must stay as it was.
        FileTime old = FileTime.fromMillis(1_000_000_000_000L);
        Files.setLastModifiedTime(file, old);
        FileUtils.touch(file);
        assertTrue(Files.getLastModifiedTime(file).compareTo(old) > 0);
        assertEquals("keep", Files.readString(file));
    }

    @Test
    void f7_listFilesAndTree() throws IOException {
        Files.createDirectories(dir.resolve("sub/deeper"));
        Files.writeString(dir.resolve("a.txt"), "a");
        Files.writeString(dir.resolve("sub/b.txt"), "b");
        // Only direct children are listed, directories included, so sub/b.txt is absent. Sets are
        // compared because the order is not fixed.
        assertEquals(Set.of(dir.resolve("a.txt"), dir.resolve("sub")), new HashSet<>(FileUtils.listFiles(dir)));

        List<Path> tree = FileUtils.listDirectoryTree(dir);
        // The tree starts with the root itself, followed by every descendant in no set order.
        assertEquals(dir, tree.get(0));
        assertEquals(Set.of(dir, dir.resolve("a.txt"), dir.resolve("sub"), dir.resolve("sub/deeper"), dir.resolve("sub/b.txt")),
                new HashSet<>(tree));
    }

    @Test
    void listingRules() throws IOException {
        Files.createDirectories(dir.resolve("sub/deeper"));
        Path file = Files.writeString(dir.resolve("a.txt"), "a");
        assertThrows(NotDirectoryException.class, () -> FileUtils.listFiles(file));
        // Depth 0 yields only the root and depth 1 adds its children; a missing directory gives an
        // empty list rather than an exception.
        assertEquals(List.of(dir), FileUtils.listDirectoryTree(dir, 0));
        assertEquals(Set.of(dir, file, dir.resolve("sub")), new HashSet<>(FileUtils.listDirectoryTree(dir, 1)));
        assertEquals(List.of(), FileUtils.listDirectoryTree(dir.resolve("missing")));
    }

    @Test
    void f8_sizes() throws IOException {
        Path file = Files.write(dir.resolve("five.bin"), new byte[5]);
        assertEquals(5, FileUtils.getFileSize(file));
        assertEquals("0 B", FileUtils.humanReadableFileSize(0));
        assertEquals("1023 B", FileUtils.humanReadableFileSize(1023));
        // Units step by 1024, and whole values print without a decimal. 5,000,000 / 1,048,576 ≈
        // 4.77 rounds to 4.8 MB, and Long.MAX_VALUE is just under 2^63 = 8 × 2^60, shown as 8 EB.
        assertEquals("1 KB", FileUtils.humanReadableFileSize(1024));
        assertEquals("1.5 KB", FileUtils.humanReadableFileSize(1536));
        assertEquals("4.8 MB", FileUtils.humanReadableFileSize(5_000_000));
        assertEquals("1 GB", FileUtils.humanReadableFileSize(1L << 30));
        assertEquals("8 EB", FileUtils.humanReadableFileSize(Long.MAX_VALUE));
    }

    @Test
    void sizeRules() {
        assertThrows(NoSuchFileException.class, () -> FileUtils.getFileSize(dir.resolve("missing")));
        // A directory gives an IOException that is not NoSuchFileException; a negative byte count
        // is rejected.
        IOException onDirectory = assertThrows(IOException.class, () -> FileUtils.getFileSize(dir));
        assertFalse(onDirectory instanceof NoSuchFileException);
        assertThrows(IllegalArgumentException.class, () -> FileUtils.humanReadableFileSize(-1));
    }

    @Test
    void f9_checks() throws IOException {
        Path file = Files.writeString(dir.resolve("f.txt"), "x");
        Path missing = dir.resolve("missing");
        assertTrue(FileUtils.exists(file));
        assertTrue(FileUtils.exists(dir));
        // exists holds for directories as well as files; isRegularFile is false for a directory
        // and for a missing path.
        assertFalse(FileUtils.exists(missing));
        assertTrue(FileUtils.isDirectory(dir));
        assertFalse(FileUtils.isDirectory(file));
        assertTrue(FileUtils.isRegularFile(file));
        assertFalse(FileUtils.isRegularFile(dir));
        assertFalse(FileUtils.isRegularFile(missing));
    }
}
