package com.obmetra.life.thread;

public class DownloadThread extends Thread {
}
