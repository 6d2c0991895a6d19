package cn.mitano.newsdigest.net.cache;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of string values in a directory, evicting the least recently used entries.
 * Each entry has a key matching {@code [a-z0-9_-]{1,64}} and a fixed number of values, one file per
 * value ({@code key.i}); an edit writes {@code key.i.tmp} files that replace the old ones on commit.
 *
 * <p>A journal file records every operation, one line each, after a five-line header (magic,
 * version, app version, value count, blank):
 * <pre>
 *   DIRTY key            an edit has started (must be followed by CLEAN or REMOVE)
 *   CLEAN key len...     the entry is readable; the byte length of each value
 *   REMOVE key           the entry was removed
 *   READ key             the entry was read (for the LRU order)
 * </pre>
 * Replaying the journal on {@link #open} restores the entries; edits left DIRTY by a crash are
 * dropped. When redundant lines pile up the journal is rewritten from the live entries.
 */
public final class DiskLruCache {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String JOURNAL_FILE_BACKUP = "journal.bkp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    private static final Pattern LEGAL_KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,64}");
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;
    private static final Charset US_ASCII = Charset.forName("US-ASCII");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final File journalFileBackup;
    private final int appVersion;
    private final long maxSize;
    private final int valueCount;
    private long size = 0;
    private Writer journalWriter;
    /**
     * Access-ordered: the first entry is the least recently used one.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    private int redundantOpCount;

    /**
     * Trims and compacts in the background, one task at a time.
     */
    private final ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Runs on the executor thread and takes the cache lock, so it never overlaps get, edit, remove
     * or commit.
     */
    private final Callable<Void> cleanupCallable = new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            synchronized (DiskLruCache.this) {
                // trimToSize and rebuildJournal both write to the journal, so the task does
                // nothing once the writer is gone.
                if (journalWriter == null) {
                    return null;
                }
                trimToSize();
                if (journalRebuildRequired()) {
                    rebuildJournal();
                    // The fresh journal holds one line per entry, so none of its lines are
                    // redundant.
                    redundantOpCount = 0;
                }
            }
            return null;
        }
    };

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.journalFileBackup = new File(directory, JOURNAL_FILE_BACKUP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in {@code directory}, creating it if needed. A journal written by another
     * app version or value count, or a corrupt one, empties the cache.
     *
     * @param maxSize most bytes the cache may hold
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        // A backup left by an interrupted rebuild is the journal unless a newer one exists.
        File backupFile = new File(directory, JOURNAL_FILE_BACKUP);
        if (backupFile.exists()) {
            File journalFile = new File(directory, JOURNAL_FILE);
            if (journalFile.exists()) {
                backupFile.delete();
            } else {
                renameTo(backupFile, journalFile, false);
            }
        }

        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                return cache;
            } catch (IOException journalIsCorrupt) {
                // Close the appending writer that readJournal may have opened before deleting the
                // files under it.
                cache.closeJournalWriter();
                deleteContents(directory);
            }
        }

        // A fresh instance drops any entries and size counted from the rejected journal; mkdirs
        // covers a first open and the emptied directory.
        directory.mkdirs();
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        String journal = new String(readFully(new FileInputStream(journalFile)), US_ASCII);
        // Limit -1 keeps the trailing empty string; without it a clean journal and a truncated one
        // would look alike.
        String[] lines = journal.split("\n", -1);
        // The text after the last newline is an unfinished line (or "" when the file ends cleanly).
        boolean truncated = !lines[lines.length - 1].isEmpty();
        // Only complete lines count: the 5 header lines plus one per operation.
        int lineCount = lines.length - 1;
        if (lineCount < 5
                || !MAGIC.equals(lines[0])
                || !VERSION_1.equals(lines[1])
                || !Integer.toString(appVersion).equals(lines[2])
                || !Integer.toString(valueCount).equals(lines[3])
                || !"".equals(lines[4])) {
            throw new IOException("unexpected journal header");
        }
        for (int i = 5; i < lineCount; i++) {
            readJournalLine(lines[i]);
        }
        // Every line beyond one per live entry is redundant; e.g. 5 header lines, 10 operations
        // and 3 entries give 7.
        redundantOpCount = lineCount - 5 - lruEntries.size();

        if (truncated) {
            // Drop the partial line by writing a fresh journal.
            rebuildJournal();
        } else {
            journalWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(journalFile, true), US_ASCII));
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String op = parts[0];
        String key = parts[1];
        if (REMOVE.equals(op) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }

        // This lookup also counts as an access and moves the entry to the most recently used end.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }

        // A CLEAN line with the wrong number of lengths falls through to the error below.
        if (CLEAN.equals(op) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                try {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } catch (NumberFormatException e) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } else if (DIRTY.equals(op) && parts.length == 2) {
            // Marks an open edit; a later CLEAN for the same key clears it, otherwise
            // processJournal drops the entry.
            entry.currentEditor = new Editor(entry);
        } else if (!(READ.equals(op) && parts.length == 2)) {
            // READ needs no work: the lookup above already moved the entry in the LRU order.
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Adds up the size of the readable entries and deletes the leftovers of unfinished edits.
     */
    private void processJournal() {
        // A journal.tmp here comes from a rebuild that stopped before its rename; the real journal
        // has already been read.
        journalFileTmp.delete();
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                // Still DIRTY: the values may be half written, so both file sets go and the entry
                // is forgotten without adding to size.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal holding only the current entries and swaps it in for the old one.
     */
    private synchronized void rebuildJournal() throws IOException {
        closeJournalWriter();

        // Written to the temporary file first so a crash mid-write leaves the old journal intact.
        Writer writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(journalFileTmp), US_ASCII));
        try {
            writer.write(MAGIC + "\n" + VERSION_1 + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                // An entry under edit is written as DIRTY so a crash before its commit drops it on
                // the next open.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }

        // At every point either the journal or its backup exists, and open() falls back to the
        // backup when the journal is missing.
        if (journalFile.exists()) {
            renameTo(journalFile, journalFileBackup, true);
        }
        renameTo(journalFileTmp, journalFile, false);
        journalFileBackup.delete();

        journalWriter = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(journalFile, true), US_ASCII));
    }

    private void closeJournalWriter() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
            journalWriter = null;
        }
    }

    /**
     * Returns a snapshot of the entry, or null if it doesn't exist or isn't readable yet. The
     * values are read when the snapshot is taken, so later edits don't change it.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // Even an unreadable entry is moved in the LRU order by this lookup.
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }

        String[] values = new String[valueCount];
        long[] mtimes = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = entry.getCleanFile(i);
                // lastModified gives 0 for a missing file; the read right after then fails and
                // null is returned.
                mtimes[i] = file.lastModified();
                values[i] = new String(readFully(new FileInputStream(file)), UTF_8);
            }
        } catch (FileNotFoundException e) {
            // A file was deleted behind the cache's back.
            return null;
        }

        // A READ line is always redundant once the journal is rebuilt.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        journalWriter.flush();
        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
        return new Snapshot(values, mtimes);
    }

    /**
     * Returns an editor for the entry, or null if another edit of it is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        // A new key gets its entry at once, so a second edit of the same key sees the editor and
        // returns null.
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }

        Editor editor = new Editor(entry);
        entry.currentEditor = editor;

        // Flush the journal before creating files to prevent file leaks.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // An editor that has already committed or aborted may not complete again.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        // A new entry must get every value on its first commit.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                // written is non-null only for entries that were not yet readable.
                if (!editor.written[i]) {
                    editor.abort();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
                // Marked written but no dirty file means set could not create it; the edit is
                // aborted instead of published.
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                // Values not set in this edit have no dirty file and keep their clean file and
                // length.
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    renameTo(dirty, clean, true);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    // E.g. a value going from 100 to 150 bytes adds 50 to size.
                    size = size - oldLength + newLength;
                }
            } else {
                dirty.delete();
            }
        }

        redundantOpCount++;
        entry.currentEditor = null;
        // An aborted edit of a readable entry keeps the old values and is logged CLEAN again; an
        // aborted new entry is removed.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();

        // Trimming runs on the executor, so size can stay above maxSize until the cleanup task
        // runs.
        if (size > maxSize || journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
    }

    /**
     * The journal is rewritten once it holds at least 2000 redundant lines and more redundant
     * lines than entries.
     */
    private boolean journalRebuildRequired() {
        // E.g. 2500 redundant lines with 3000 entries don't trigger a rebuild; with 2000 entries
        // they do.
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Drops the entry if it exists and is not being edited.
     *
     * @return true if an entry was removed
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        // An entry under edit cannot be removed; the caller gets false.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }

        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        journalWriter.flush();

        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
        return true;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Removes least recently used entries until the cache fits; entries being edited are skipped.
     */
    private void trimToSize() throws IOException {
        // Called by the cleanup task with the lock held; remove() takes the same lock again, which
        // Java allows.
        while (size > maxSize) {
            String toEvict = null;
            // Iterating does not count as an access, so the first match is the least recently used
            // entry not under edit.
            for (Map.Entry<String, Entry> e : lruEntries.entrySet()) {
                if (e.getValue().currentEditor == null) {
                    toEvict = e.getKey();
                    // Stop iterating before remove() changes the map, or the iterator would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            if (toEvict == null) {
                // Every entry is under edit; the cache stays over maxSize until a later commit
                // schedules another trim.
                return;
            }
            remove(toEvict);
        }
    }

    private void validateKey(String key) {
        // Keys become file names and space-separated journal tokens, so spaces, dots and slashes
        // are not allowed.
        if (!LEGAL_KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match regex [a-z0-9_-]{1,64}: \"" + key + "\"");
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void renameTo(File from, File to, boolean deleteDestination) throws IOException {
        // File.renameTo can fail when the target exists, so the target is deleted first when
        // asked.
        if (deleteDestination && to.exists() && !to.delete()) {
            throw new IOException("failed to delete " + to);
        }
        if (!from.renameTo(to)) {
            throw new IOException("failed to rename " + from + " to " + to);
        }
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subdirectory must be emptied before File.delete can remove it.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /**
     * The values of an entry as they were when {@link #get} was called.
     */
    public final class Snapshot {
        private final String[] values;
        private final long[] mtimes;

        private Snapshot(String[] values, long[] mtimes) {
            this.values = values;
            this.mtimes = mtimes;
        }

        public String getString(int index) {
            return values[index];
        }

        /**
         * Last-modified time (milliseconds since the epoch) of the file holding the value.
         */
        public long getMtime(int index) {
            return mtimes[index];
        }
    }

    /**
     * Edits the values of an entry; finish with {@link #commit}.
     */
    public final class Editor {
        private final Entry entry;
        private final boolean[] written;
        private boolean hasErrors;

        private Editor(Entry entry) {
            this.entry = entry;
            // Tracking is only needed for new entries; an existing entry may change just some of
            // its values.
            this.written = entry.readable ? null : new boolean[valueCount];
        }

        /**
         * Sets the value at {@code index} (UTF-8). A write failure makes {@link #commit} drop the
         * entry instead of publishing a damaged value.
         */
        public void set(int index, String value) throws IOException {
            // Only the ownership check holds the cache lock; the file write runs outside it so
            // other callers aren't blocked.
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                if (written != null) {
                    written[index] = true;
                }
            }
            // Setting the same index again overwrites this dirty file.
            File dirtyFile = entry.getDirtyFile(index);
            Writer writer;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(dirtyFile), UTF_8);
            } catch (FileNotFoundException e) {
                // The directory may have been deleted behind the cache's back.
                directory.mkdirs();
                try {
                    writer = new OutputStreamWriter(new FileOutputStream(dirtyFile), UTF_8);
                } catch (FileNotFoundException e2) {
                    hasErrors = true;
                    return;
                }
            }
            try {
                writer.write(value);
                writer.close();
            } catch (IOException e) {
                hasErrors = true;
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Publishes the edit to readers and releases the lock on the entry.
         */
        public void commit() throws IOException {
            if (hasErrors) {
                // The dirty files are discarded, then the entry is dropped so readers see neither
                // the old nor the new values.
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        /**
         * Discards the edit and releases the lock on the entry.
         */
        void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Each length gets a leading space, e.g. 12 and 340 give " 12 340", making the line "CLEAN
         * key 12 340".
         */
        String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long size : lengths) {
                result.append(' ').append(size);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
