/*
 * Keeps one long-lived su shell process and writes command lines to it. ensureRoot starts the
 * shell on first use, then confirms root once by sending id and checking the reply, caching the
 * outcome in rooted. execute calls ensureRoot before each batch of commands. close ends the shell
 * and clears all state, so the next ensureRoot starts over.
 */
package com.evrotia.go.gomarket.core.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RootShell {
    
    private static RootShell instance = null;
    
    private Process process;
    private DataOutputStream writer;
    private DataInputStream reader;
    private boolean rooted = false;
    
    
    private RootShell() {
        
    }
    
    public static RootShell getInstance() {
        if(instance == null) {
            instance = new RootShell();
        }
        return instance;
    }
    
    /**
     * Sends exit before closing streams so the shell can end on its own, then destroys the
     * process. Errors are ignored; the process, streams and rooted are always reset.
     */
    public void close() {
        try {
            if(writer != null) {
                writer.writeBytes("exit\n");
                writer.flush();
                writer.close();
            }
            if(reader != null) {
                reader.close();
            }
        } catch (Exception e) {
        } finally {
            // Cleared even when writing exit fails (the shell has already ended), so the next
            // ensureRoot starts a new shell.
            if(process != null) {
                process.destroy();
            }
            writer = null;
            reader = null;
            process = null;
        }
        rooted = false;
    }
    
    public boolean ensureRoot() { 
        try {
            // A new shell starts with rooted cleared, so it must pass the id check before use.
            if(process == null) {
                process = Runtime.getRuntime().exec("su");
                writer = new DataOutputStream(process.getOutputStream());
                reader = new DataInputStream(process.getInputStream());
                rooted = false;
            }
            if(writer == null || reader == null) return false;
            if(!rooted) {
                writer.writeBytes("id\n");
                writer.flush();
                String line = reader.readLine();
                // Only a first reply line containing uid=0, in any case, counts as root. A missing
                // line or any other id closes the shell, so the next call starts fresh.
                if((line == null) || !line.toLowerCase().contains("uid=0")) {
                    close();
                    return false;
                }
                rooted = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Later calls skip the id check while the shell stays open.
        return rooted;
    } 
    
    public boolean execute(String[] commands) { 
        boolean success = false;
        boolean root = ensureRoot();
        try {
            if(root) { 
                for(String cmd : commands) {
                    writer.writeBytes(cmd + "\n");
                    writer.flush();
                }
                // Success means every line was written and flushed, not that the commands ran,
                // since their output is never read. An empty array with root still returns true.
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return success;
    } 
    
}
