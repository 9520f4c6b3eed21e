/*
 * Mutable holder for a root path string and an integer transfer size, set and read through plain
 * accessors with no checks.
 */
package com.talrelin.jaf.core.service.filetransfer.support;

public class FileSystemConfig {
    String root;
    int transferSize;

    public String getRoot() {
        return root;
    }

    public int getTransferSize() {
        return transferSize;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setTransferSize(int transferSize) {
        this.transferSize = transferSize;
    }
}
