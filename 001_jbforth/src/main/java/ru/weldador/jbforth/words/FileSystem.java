/*
 * Provides words that run Forth source files and append text to files. included takes a path or
 * File from the stack and hands it to do_code. included-up resolves a name against the directory
 * of a file found on the input-stream stack f.ist, so nested sources can load neighbours. Missing
 * files are reported through printStackTrace and skipped, while included lets exceptions from
 * do_code propagate.
 */
package ru.weldador.jbforth.words;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.InputStream;
import ru.weldador.jbforth.Word;

public class FileSystem {

    static Logger _log = Logger.getLogger(FileSystem.class.getName());

    public FileSystem(Dict d) {

        d.reg("included", new included());
        d.reg("included-up", new included_up());
        d.reg("file-append", new file_append());//( что куда -- )
    }

    public class file_append extends Word {

        @Override
        public void exec(JBForth f) {
            // The path is popped before the text, so the stack holds text below path; the writer
            // opens in append mode and creates the file if it is absent.
            File file = new File(f.st.pop_s());
            FileWriter fw = null;
            try {
                fw = new FileWriter(file, true);
                fw.write(f.st.pop_s());
            } catch (IOException e) {
                _log.warning("saving chat log failed: " + e);
                e.printStackTrace();
            } finally {
                try {
                    // Any failure in close is swallowed, including when the writer never opened
                    // and fw is still null.
                    fw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public class included_up extends Word {

        @Override
        public final void exec(JBForth f) {
            Integer line = f.st.pop_i();
            String file_name = f.st.pop_s();

            File currentFile = null;
            // Scans f.ist from pick index 0 upward, skipping null entries and streams without a
            // file, and stops at the first one that has a file.
            for (int i = 0; i < f.ist.depth() && currentFile == null; i++) {
                InputStream ist = (InputStream) f.ist.pick(i);
                if (ist != null)
                    currentFile = ist.getFile();
            }
            if (currentFile == null) {
                printStackTrace(f, new Exception("Include-up files stack is null"));
                return;
            }

            // For a file with no directory part, getParent is null and File then ignores the
            // parent, so the name resolves against the working directory.
            File file = new File(currentFile.getParent(), file_name);
            if (!file.exists()) {
                printStackTrace(f, new Exception("Include-up file '" + file.getPath() + "' doesn't exist"));
                return;
            }

            try {
                f.do_code(file);
            } catch (Exception e) {
                printStackTrace(f, e);
            }
        }
    }


    public class included extends Word {

        @Override
        public final void exec(JBForth f) {
            Object o = f.st.pop();
            File file;
            if (o instanceof File)
                file = (File) o;
            else
                file = new File("" + o);

            if (!file.exists()) {
                System.out.println("Include file '" + file.getPath() + "' doesn't exist");
                printStackTrace(f, null);
                return;
            }

            f.do_code(file);
        }
    }
}
