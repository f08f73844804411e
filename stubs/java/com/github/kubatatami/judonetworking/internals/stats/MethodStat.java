// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): time-profiler numbers of one API
// method (Endpoint.setTimeProfilerEnabled): calls, total time in ms, failed calls. Written from the
// app's callers.
package com.github.kubatatami.judonetworking.internals.stats;

public class MethodStat {

    public long requestCount;
    public long allTime;
    public long errors;
}
