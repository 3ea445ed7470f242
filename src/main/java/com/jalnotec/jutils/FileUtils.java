package com.jalnotec.jutils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Utility class for common File and Path operations.
 * Uses the java.nio.file API.
 * Throws IOException on file system errors.
 */
public final class FileUtils {

    /**
     * Throws even when reached through reflection, so no instance of this class can exist.
     */
    private FileUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    /**
     * Prints at most one fractional digit and groups thousands, with separators from the default
     * locale; for example, 1.5 prints as "1.5". DecimalFormat is not thread-safe, so each thread
     * gets its own.
     */
    private static final ThreadLocal<DecimalFormat> FILE_SIZE_FORMAT =
            ThreadLocal.withInitial(() -> new DecimalFormat("#,##0.#"));
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    // --- Path Extraction Utilities ---

    /**
     * Extracts the file name from a full path string.
     *
     * @param filePath The full file path string.
     * @return The file name (including extension), or an empty string if the path is empty or has no file name.
     */
    public static String getFileName(String filePath) {
        if (ObjectUtils.isNullOrEmpty(filePath)) {
            return "";
        }
        try {
            // Paths.get can reject a string the platform cannot represent as a path, which sends
            // control to the fallback below.
            Path path = Paths.get(filePath);
            Path fileName = path.getFileName();
            // getFileName is null for a root such as "/", so a root yields an empty string rather
            // than null.
            return fileName != null ? fileName.toString() : "";
        } catch (InvalidPathException e) {
            // Fallback: take everything after the last separator
            int lastSeparator = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
            // With no separator, lastSeparator is -1 and the whole string is returned; a trailing
            // separator yields an empty string.
            return filePath.substring(lastSeparator + 1);
        }
    }

    /**
     * Extracts the file extension from a full path string.
     *
     * @param filePath The full file path string.
     * @return An Optional containing the file extension (without the leading dot, lowercase),
     * or an empty Optional if there is no valid extension.
     */
    public static Optional<String> getFileExtension(String filePath) {
        if (ObjectUtils.isNullOrEmpty(filePath)) {
            return Optional.empty();
        }
        // Works on the name alone, so dots in directory names are ignored; for example,
        // "dir.v2/readme" has no extension.
        String fileName = getFileName(filePath); // Get just the name first
        int lastDotIndex = fileName.lastIndexOf('.');
        // Ensure dot is not the first char (hidden file) and not the last char
        if (lastDotIndex > 0 && lastDotIndex < fileName.length() - 1) {
            // Only the part after the last dot is kept, so "archive.TAR.GZ" gives "gz".
            // Locale.ENGLISH keeps the lowercasing independent of the default locale.
            return Optional.of(fileName.substring(lastDotIndex + 1).toLowerCase(Locale.ENGLISH));
        }
        return Optional.empty();
    }

    /**
     * Extracts the file name without its extension.
     *
     * @param filePath The full file path string.
     * @return The file name without the extension, or the full file name if no extension exists,
     * or an empty string if the input is invalid.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        String fileName = getFileName(filePath);
        if (fileName.isEmpty()) {
            return "";
        }
        // Unlike getFileExtension, a trailing dot still counts here: "file." gives "file", and
        // "a.tar.gz" gives "a.tar".
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex > 0) { // A leading dot (hidden file such as ".config") is kept as part of the name
            return fileName.substring(0, lastDotIndex);
        }
        return fileName; // No extension found
    }


    // --- Reading Operations ---

    /**
     * Reads the entire content of a file into a String using UTF-8 encoding.
     *
     * @param path The path to the file.
     * @return The file content as a String.
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         For other I/O errors.
     */
    public static String readFileToString(Path path) throws IOException {
        return readFileToString(path, DEFAULT_CHARSET);
    }

    /**
     * Reads the entire content of a file into a String using the specified charset.
     *
     * @param path    The path to the file.
     * @param charset The charset to use for decoding.
     * @return The file content as a String.
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         For other I/O errors.
     */
    public static String readFileToString(Path path, Charset charset) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        Objects.requireNonNull(charset, "Charset cannot be null");
        // The whole file is loaded into memory. new String replaces bytes that are invalid in the
        // charset instead of throwing.
        byte[] encoded = Files.readAllBytes(path);
        return new String(encoded, charset);
    }

    /**
     * Reads all lines of a file into a List of Strings using UTF-8.
     *
     * @param path The path to the file.
     * @return A List containing each line of the file.
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         For other I/O errors.
     */
    public static List<String> readFileToLines(Path path) throws IOException {
        return readFileToLines(path, DEFAULT_CHARSET);
    }

    /**
     * Reads all lines of a file into a List of Strings using the specified charset.
     *
     * @param path    The path to the file.
     * @param charset The charset to use for decoding.
     * @return A List containing each line of the file.
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         For other I/O errors.
     */
    public static List<String> readFileToLines(Path path, Charset charset) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        Objects.requireNonNull(charset, "Charset cannot be null");
        // Unlike readFileToString, this throws MalformedInputException on bytes that are invalid
        // in the charset. Line terminators are stripped from each element.
        return Files.readAllLines(path, charset);
    }

    /**
     * Reads all bytes from a file.
     *
     * @param path The path to the file.
     * @return A byte array containing the file's content.
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         For other I/O errors.
     */
    public static byte[] readBytes(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        return Files.readAllBytes(path);
    }

    // --- Writing Operations ---

    /**
     * Writes a String to a file using UTF-8 encoding. Creates the file if it doesn't exist,
     * and overwrites it if it does.
     *
     * @param path    The path to the file.
     * @param content The String content to write.
     * @throws IOException For I/O errors.
     */
    public static void writeStringToFile(Path path, String content) throws IOException {
        // CREATE with TRUNCATE_EXISTING replaces any previous content; the append variants pass
        // APPEND instead.
        writeStringToFile(path, content, DEFAULT_CHARSET, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * Writes a String to a file using the specified charset. Creates the file if it doesn't exist,
     * and overwrites it if it does.
     *
     * @param path    The path to the file.
     * @param content The String content to write.
     * @param charset The charset to use for encoding.
     * @throws IOException For I/O errors.
     */
    public static void writeStringToFile(Path path, String content, Charset charset) throws IOException {
        writeStringToFile(path, content, charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * Appends a String to a file using UTF-8 encoding. Creates the file if it doesn't exist.
     *
     * @param path    The path to the file.
     * @param content The String content to append.
     * @throws IOException For I/O errors.
     */
    public static void appendStringToFile(Path path, String content) throws IOException {
        writeStringToFile(path, content, DEFAULT_CHARSET, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    /**
     * Appends a String to a file using the specified charset. Creates the file if it doesn't exist.
     *
     * @param path    The path to the file.
     * @param content The String content to append.
     * @param charset The charset to use for encoding.
     * @throws IOException For I/O errors.
     */
    public static void appendStringToFile(Path path, String content, Charset charset) throws IOException {
        writeStringToFile(path, content, charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    /**
     * Shared body of the write and append overloads; options alone decides between truncating and
     * appending. No line separator is added after content.
     */
    private static void writeStringToFile(Path path, String content, Charset charset, OpenOption... options) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        Objects.requireNonNull(content, "Content cannot be null");
        Objects.requireNonNull(charset, "Charset cannot be null");
        // Parent directories are created first, so a path inside a missing directory can be
        // written without a NoSuchFileException.
        createParentDirectories(path);
        // Closing the writer flushes its buffer; content that is never flushed does not reach the
        // file.
        try (BufferedWriter writer = Files.newBufferedWriter(path, charset, options)) {
            writer.write(content);
        }
    }


    /**
     * Writes a list of lines to a file using UTF-8 encoding. Each item in the list becomes a line.
     * Creates the file if it doesn't exist, and overwrites it if it does.
     *
     * @param path  The path to the file.
     * @param lines The list of CharSequences to write.
     * @throws IOException For I/O errors.
     */
    public static void writeLinesToFile(Path path, Iterable<? extends CharSequence> lines) throws IOException {
        writeLinesToFile(path, lines, DEFAULT_CHARSET, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * Writes a list of lines to a file using the specified charset. Each item in the list becomes a line.
     * Creates the file if it doesn't exist, and overwrites it if it does.
     *
     * @param path    The path to the file.
     * @param lines   The list of CharSequences to write.
     * @param charset The charset to use for encoding.
     * @throws IOException For I/O errors.
     */
    public static void writeLinesToFile(Path path, Iterable<? extends CharSequence> lines, Charset charset) throws IOException {
        writeLinesToFile(path, lines, charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * Appends a list of lines to a file using UTF-8 encoding. Each item in the list becomes a line.
     * Creates the file if it doesn't exist.
     *
     * @param path  The path to the file.
     * @param lines The list of CharSequences to append.
     * @throws IOException For I/O errors.
     */
    public static void appendLinesToFile(Path path, Iterable<? extends CharSequence> lines) throws IOException {
        writeLinesToFile(path, lines, DEFAULT_CHARSET, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    /**
     * Appends a list of lines to a file using the specified charset. Each item in the list becomes a line.
     * Creates the file if it doesn't exist.
     *
     * @param path    The path to the file.
     * @param lines   The list of CharSequences to append.
     * @param charset The charset to use for encoding.
     * @throws IOException For I/O errors.
     */
    public static void appendLinesToFile(Path path, Iterable<? extends CharSequence> lines, Charset charset) throws IOException {
        writeLinesToFile(path, lines, charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    private static void writeLinesToFile(Path path, Iterable<? extends CharSequence> lines, Charset charset, OpenOption... options) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        Objects.requireNonNull(lines, "Lines cannot be null");
        Objects.requireNonNull(charset, "Charset cannot be null");
        createParentDirectories(path);
        // Files.write puts the platform line separator after every element, including the last. An
        // empty iterable with TRUNCATE_EXISTING leaves an empty file.
        Files.write(path, lines, charset, options);
    }

    /**
     * Writes a byte array to a file. Creates the file if it doesn't exist,
     * and overwrites it if it does.
     *
     * @param path  The path to the file.
     * @param bytes The byte array to write.
     * @throws IOException For I/O errors.
     */
    public static void writeBytesToFile(Path path, byte[] bytes) throws IOException {
        writeBytesToFile(path, bytes, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * Follows the same options contract as the string writer, and creates parent directories
     * before opening the file.
     */
    private static void writeBytesToFile(Path path, byte[] bytes, OpenOption... options) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        Objects.requireNonNull(bytes, "Bytes cannot be null");
        createParentDirectories(path);
        Files.write(path, bytes, options);
    }


    // --- File/Directory Manipulation ---

    /**
     * Copies a file from the source path to the target path.
     *
     * @param source  The path of the file to copy.
     * @param target  The path of the target file.
     * @param options Options specifying how the copy should be done
     *                (e.g., {@link StandardCopyOption#REPLACE_EXISTING}).
     *                Defaults to REPLACE_EXISTING if none are provided.
     * @throws NoSuchFileException If the source file does not exist.
     * @throws IOException         For other I/O errors.
     */
    public static void copyFile(Path source, Path target, CopyOption... options) throws IOException {
        Objects.requireNonNull(source, "Source path cannot be null");
        Objects.requireNonNull(target, "Target path cannot be null");

        // Checked before isRegularFile, so a missing source reports NoSuchFileException instead of
        // the generic IOException below.
        if (!Files.exists(source)) {
            throw new NoSuchFileException("Source file does not exist: " + source);
        }
        // isRegularFile follows symbolic links, so a link to a regular file passes and the content
        // of its target is copied.
        if (!Files.isRegularFile(source)) {
            // Prevent accidental copying of directories via copyFile
            throw new IOException("Source path is not a regular file: " + source);
        }

        createParentDirectories(target); // Ensure target directory exists

        // REPLACE_EXISTING is the default only when no options are given. Passing any option, such
        // as COPY_ATTRIBUTES alone, drops it, and an existing target then makes Files.copy throw
        // FileAlreadyExistsException.
        CopyOption[] finalOptions = (options.length > 0) ? options : new CopyOption[]{StandardCopyOption.REPLACE_EXISTING};
        Files.copy(source, target, finalOptions);
    }

    /**
     * Copies a directory tree from the source path to the target path.
     * The target directory is created if it doesn't exist. Existing files/directories
     * inside the target may be overwritten based on the options.
     *
     * @param sourceDir The path of the directory to copy.
     * @param targetDir The path of the target directory.
     * @param options   Options specifying how the copy should be done
     *                  (e.g., {@link StandardCopyOption#REPLACE_EXISTING}).
     *                  Defaults to REPLACE_EXISTING for files if none provided.
     * @throws IOException If the source path is not a directory, or for other I/O errors.
     */
    public static void copyDirectory(Path sourceDir, Path targetDir, CopyOption... options) throws IOException {
        Objects.requireNonNull(sourceDir, "Source directory path cannot be null");
        Objects.requireNonNull(targetDir, "Target directory path cannot be null");

        if (!Files.isDirectory(sourceDir)) {
            throw new IOException("Source path is not a directory: " + sourceDir);
        }
        if (!Files.exists(targetDir)) {
            Files.createDirectories(targetDir); // Ensure target exists
        }

        // Files.walk yields the start directory first and every directory before its contents, so
        // target directories exist before their files are copied. Closing the stream releases open
        // directory handles.
        try (Stream<Path> stream = Files.walk(sourceDir)) {
            stream.forEach(sourcePath -> {
                // IOException is wrapped in RuntimeException because forEach cannot throw checked
                // exceptions. Callers therefore see a RuntimeException, and files already copied
                // stay in place.
                try {
                    // For the start directory itself, relativize gives an empty path, and resolve
                    // returns targetDir unchanged.
                    Path targetPath = targetDir.resolve(sourceDir.relativize(sourcePath));
                    if (Files.isDirectory(sourcePath)) {
                        if (!Files.exists(targetPath)) {
                            Files.createDirectory(targetPath);
                        }
                    } else {
                        // Ensure parent exists just in case, though walk usually visits parent first
                        createParentDirectories(targetPath);
                        // Uses the same option default as copyFile, applied per file. Directories
                        // are created fresh rather than copied, so their attributes are not
                        // carried over.
                        Files.copy(sourcePath, targetPath, (options.length > 0) ? options : new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
                    }
                } catch (IOException e) {
                    // Rethrow as unchecked for the forEach lambda
                    throw new RuntimeException("Failed to copy " + sourcePath + " to " + targetDir, e);
                }
            });
        }
    }

    /**
     * Deletes a file. Does nothing if the file does not exist.
     *
     * @param path The path to the file to delete.
     * @return {@code true} if the file was deleted by this method; {@code false} if the file could not be deleted because it did not exist.
     * @throws IOException For other I/O errors (e.g., not permitted, not empty if directory).
     */
    public static boolean deleteFile(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        // Returns false only when nothing existed. A non-empty directory throws
        // DirectoryNotEmptyException.
        return Files.deleteIfExists(path);
    }

    /**
     * Deletes a directory and all its contents recursively. Does nothing if the path does not exist.
     *
     * @param path The path to the directory to delete.
     * @throws IOException If the path is not a directory, or for other I/O errors.
     */
    public static void deleteDirectory(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        // A missing path is a no-op rather than an error, so repeated calls are harmless.
        if (!Files.exists(path)) {
            return;
        }
        if (!Files.isDirectory(path)) {
            throw new IOException("Path is not a directory: " + path);
        }

        // Must walk in reverse order (deepest files/dirs first) to delete content before parent
        try (Stream<Path> walk = Files.walk(path)) {
            // Paths compare by name elements, and a child such as "d/sub/f" sorts after its prefix
            // "d/sub". Reversing the order therefore puts every entry before its parent.
            walk.sorted(Collections.reverseOrder()) // Delete files/subdirs before parent dir
                    .forEach(p -> {
                        try {
                            // A failure ends the walk as a RuntimeException; entries already
                            // deleted stay gone and the rest remain.
                            Files.delete(p);
                        } catch (IOException e) {
                            throw new RuntimeException("Failed to delete: " + p, e);
                        }
                    });
        }
    }

    /**
     * Creates a directory and any necessary parent directories.
     *
     * @param path The path of the directory to create.
     * @throws IOException For I/O errors.
     */
    public static void createDirectory(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        // Succeeds without change if the directory already exists, but throws
        // FileAlreadyExistsException if a non-directory file has that name.
        Files.createDirectories(path); // Creates parents required as well
    }

    /**
     * Creates any necessary parent directories for the given file path, if they don't exist.
     *
     * @param path The file path whose parent directories should be created.
     * @throws IOException For I/O errors.
     */
    public static void createParentDirectories(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        // A single-name relative path such as "out.txt" has no parent, so nothing is created and
        // the file lands in the working directory.
        Path parent = path.getParent();
        if (parent != null && !Files.exists(parent)) {
            Files.createDirectories(parent);
        }
    }


    // --- Listing and Walking ---

    /**
     * Lists files and directories within a given directory (non-recursive).
     *
     * @param dirPath The path to the directory.
     * @return A List of Paths for the contents of the directory.
     * @throws NotDirectoryException If the path is not an existing directory.
     * @throws IOException           For other I/O errors.
     */
    public static List<Path> listFiles(Path dirPath) throws IOException {
        Objects.requireNonNull(dirPath, "Directory path cannot be null");
        if (!Files.isDirectory(dirPath)) {
            throw new NotDirectoryException(dirPath.toString());
        }
        // Try-with-resources ensures the stream is closed
        try (Stream<Path> stream = Files.list(dirPath)) {
            // Entries come in the order the file system returns them, with no sorting. Only direct
            // children are listed, without dirPath itself.
            return stream.collect(Collectors.toList());
        }
    }

    /**
     * Walks the directory tree starting from the given path.
     *
     * @param startPath The starting directory path.
     * @param maxDepth The maximum number of directory levels to visit. A maxDepth of 0 means only the starting file.
     * @param options Options to configure the traversal (e.g., follow symlinks).
     * @return A List of Paths representing the directory tree, or an empty list if the start path does not exist.
     * Use with caution for large trees.
     * @throws IOException For I/O errors.
     */
    public static List<Path> listDirectoryTree(Path startPath, int maxDepth, FileVisitOption... options) throws IOException {
         Objects.requireNonNull(startPath, "Start path cannot be null");
         // A missing start path gives an empty list instead of the NoSuchFileException that
         // Files.walk would throw.
         if (!Files.exists(startPath)) {
             return Collections.emptyList();
         }
         // Try-with-resources ensures the stream is closed
         try (Stream<Path> stream = Files.walk(startPath, maxDepth, options)) {
             // The first element is always startPath itself. A maxDepth of 0 returns only that
             // entry, and a negative maxDepth makes Files.walk throw IllegalArgumentException.
             return stream.collect(Collectors.toList());
         }
    }

    /**
     * Walks the directory tree starting from the given path with unlimited depth.
     *
     * @param startPath The starting directory path.
     * @return A List of Paths representing the directory tree.
     * @throws IOException For I/O errors.
     * @see #listDirectoryTree(Path, int, FileVisitOption...)
     */
    public static List<Path> listDirectoryTree(Path startPath) throws IOException {
        // Integer.MAX_VALUE depth means no limit. No FileVisitOption is passed, so symbolic links
        // are not followed.
        return listDirectoryTree(startPath, Integer.MAX_VALUE);
    }


    // --- Attributes and Metadata ---

    /**
     * Gets the size of a file in bytes.
     *
     * @param path The path to the file.
     * @return The size of the file in bytes.
     * @throws NoSuchFileException If the file does not exist.
     * @throws IOException         For other I/O errors (e.g., path is a directory).
     */
    public static long getFileSize(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        // isRegularFile is false both for a missing path and for a directory; the exists check
        // below tells the two apart.
        if (!Files.isRegularFile(path)) {
            if (!Files.exists(path)) {
                throw new NoSuchFileException(path.toString());
            } else {
                throw new IOException("Path is not a regular file: " + path);
            }
        }
        return Files.size(path);
    }

    /**
     * Gets the size of a file in a human-readable format (Bytes, KB, MB, GB, etc.).
     *
     * @param sizeBytes The file size in bytes.
     * @return A formatted string representing the file size (e.g., "1.5 MB").
     * @throws IllegalArgumentException if sizeBytes is negative.
     */
    public static String humanReadableFileSize(long sizeBytes) {
        if (sizeBytes < 0) {
            throw new IllegalArgumentException("File size cannot be negative.");
        }
        // Sizes under 1024 print as whole bytes with no decimals; for example, 1023 gives "1023
        // B".
        if (sizeBytes < 1024) {
            return sizeBytes + " " + SIZE_UNITS[0];
        }

        // The integer part of log base 1024 picks the unit. For 1536, log10(1536)/log10(1024) ≈
        // 1.06, giving index 1 (KB).
        int unitIndex = (int) (Math.log10(sizeBytes) / Math.log10(1024));
        if (unitIndex >= SIZE_UNITS.length) {
            unitIndex = SIZE_UNITS.length - 1; // Cap at the largest unit defined
        }

        // 1536 / 1024^1 = 1.5, printed as "1.5 KB". 5,000,000 bytes gives index 2 and 4.77,
        // printed as "4.8 MB".
        double sizeInUnit = sizeBytes / Math.pow(1024, unitIndex);
        return FILE_SIZE_FORMAT.get().format(sizeInUnit) + " " + SIZE_UNITS[unitIndex];
    }

    // --- Other Utilities ---

    /**
     * Touches a file: if the file exists, updates its last modified time;
     * if it does not exist, creates an empty file. Parent directories are created if needed.
     *
     * @param path The path of the file to touch or create.
     * @throws IOException For I/O errors.
     */
    public static void touch(Path path) throws IOException {
        Objects.requireNonNull(path, "Path cannot be null");
        createParentDirectories(path); // Ensure directory exists before creating file
        // An existing directory is touched too: its modification time is updated rather than an
        // error being thrown.
        if (!Files.exists(path)) {
            Files.createFile(path);
        } else {
            // Update last modified time
            Files.setLastModifiedTime(path, FileTime.fromMillis(System.currentTimeMillis()));
        }
    }

    /**
     * Checks if a path exists.
     *
     * @param path      The path to check.
     * @param options   Options indicating how symbolic links are handled (optional).
     * @return {@code true} if the file exists; {@code false} otherwise.
     */
    public static boolean exists(Path path, LinkOption... options){
        Objects.requireNonNull(path, "Path cannot be null");
        // Files.exists returns false both for a missing path and when existence cannot be
        // determined. Pass LinkOption.NOFOLLOW_LINKS to test a link itself.
        return Files.exists(path, options);
    }

    /**
     * Checks if a path is an existing directory.
     *
     * @param path      The path to check.
     * @param options   Options indicating how symbolic links are handled (optional).
     * @return {@code true} if the path is an existing directory; {@code false} otherwise.
     */
    public static boolean isDirectory(Path path, LinkOption... options){
        Objects.requireNonNull(path, "Path cannot be null");
        return Files.isDirectory(path, options);
    }

    /**
     * Checks if a path is an existing regular file.
     *
     * @param path      The path to check.
     * @param options   Options indicating how symbolic links are handled (optional).
     * @return {@code true} if the path is an existing regular file; {@code false} otherwise.
     */
    public static boolean isRegularFile(Path path, LinkOption... options){
        Objects.requireNonNull(path, "Path cannot be null");
        return Files.isRegularFile(path, options);
    }

}
