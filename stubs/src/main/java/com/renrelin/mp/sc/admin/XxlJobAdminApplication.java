/*
 * Stand-in for the XXL-JOB admin's start class, which is not part of this code. The schedule centre
 * (068 ScContextAutoConfiguration) only names it to keep it out of its component scan.
 */
package com.renrelin.mp.sc.admin;

/**
 * 调度中心启动类（替身）：不启动任何程序
 */
public class XxlJobAdminApplication {
}
