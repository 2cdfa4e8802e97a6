package com.selnelio.tools.log;

/**
 * One ps row, kept as raw column strings. The pid is parsed to an int only when a process is
 * killed.
 */
final class ProcessInfo {

    /**
     * [u0_a65] title="ps -ef" />
     */
    public String user;

    /**
     * [29662] title="ps -ef" />
     */
    public String pid;

    /**
     * [29606] title="ps -ef" />
     */
    public String ppid;

    /**
     * [ps] title="ps -ef" />
     */
    public String name;

    @Override
    public String toString() {
        return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name=" + name;
    }
}
