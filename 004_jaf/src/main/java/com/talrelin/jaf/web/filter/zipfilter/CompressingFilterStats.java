/*
 * Holds running counters for the compression filter, shared by all requests through the
 * ServletContext. Every read and update locks this object, so concurrent requests do not lose
 * increments. Response counts are raised by package-private methods. Byte totals grow through two
 * callback objects that lock the same monitor.
 */
package com.talrelin.jaf.web.filter.zipfilter;

/**
 * 压缩过滤器的运行统计，过滤器把它放在ServletContext中，键为STATS_KEY，由CompressingStats显示。
 * inputBytes、compressedBytes只计已压缩的响应：压缩前与压缩后的字节数，分别由两个回调累加。
 */
public final class CompressingFilterStats {

	public static final String STATS_KEY = "com.talrelin.jaf.web.filter.zipfilter.CompressingFilterStats";

	/**
	 * 字节数回调：每写出一段数据调用一次。
	 */
	interface StatsCallback {
		void bytesWritten(int numBytes);
	}

	private int numResponsesCompressed;

	private int totalResponsesNotCompressed;

	/**
	 * long, because totals summed over many responses can pass the int range that each callback
	 * argument stays within.
	 */
	private long inputBytes;

	private long compressedBytes;

	private final StatsCallback inputStatsCallback = new StatsCallback() {
		public void bytesWritten(int numBytes) {
			// Locks the outer stats object, not the callback, so these updates and the
			// synchronized getters share one lock.
			synchronized (CompressingFilterStats.this) {
				inputBytes += numBytes;
			}
		}
	};

	private final StatsCallback compressedStatsCallback = new StatsCallback() {
		public void bytesWritten(int numBytes) {
			synchronized (CompressingFilterStats.this) {
				compressedBytes += numBytes;
			}
		}
	};

	public synchronized int getNumResponsesCompressed() {
		return numResponsesCompressed;
	}

	synchronized void incrementNumResponsesCompressed() {
		numResponsesCompressed++;
	}

	public synchronized int getTotalResponsesNotCompressed() {
		return totalResponsesNotCompressed;
	}

	synchronized void incrementTotalResponsesNotCompressed() {
		totalResponsesNotCompressed++;
	}

	public synchronized long getInputBytes() {
		return inputBytes;
	}

	public synchronized long getCompressedBytes() {
		return compressedBytes;
	}

	/**
	 * 压缩后与压缩前字节数之比，尚无压缩的响应时为0。
	 */
	public synchronized double getAverageCompressionRatio() {
		// Example: 10000 input bytes and 2500 compressed bytes give 2500 / 10000 = 0.25.
		return inputBytes == 0 ? 0.0 : (double) compressedBytes / (double) inputBytes;
	}

	public StatsCallback getInputStatsCallback() {
		return inputStatsCallback;
	}

	public StatsCallback getCompressedStatsCallback() {
		return compressedStatsCallback;
	}
}
