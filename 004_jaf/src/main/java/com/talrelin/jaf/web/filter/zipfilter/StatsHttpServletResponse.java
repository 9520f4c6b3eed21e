/*
 * Wraps a response so that everything written through its output stream, directly or via its
 * writer, is counted in bytes while it passes on to the wrapped response. The stream and the
 * writer are each created lazily, once per wrapper. Callers must call flushWriter before getCount,
 * since text still in the writer's buffer is not yet counted.
 */
package com.talrelin.jaf.web.filter.zipfilter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 计数响应：记录经它写出的字节数。getWriter也写入同一个计数流。
 */
class StatsHttpServletResponse extends HttpServletResponseWrapper {

	private StatsOutputStream stream;

	private PrintWriter writer;

	StatsHttpServletResponse(HttpServletResponse response) {
		super(response);
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if (stream == null) {
			stream = new StatsOutputStream(super.getOutputStream());
		}
		return stream;
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// Built on this wrapper's own getOutputStream rather than the wrapped getWriter, so
			// characters are encoded with the response's charset and counted as bytes.
			writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
		}
		return writer;
	}

	/**
	 * 把writer中缓存的字符写入流。
	 */
	void flushWriter() {
		if (writer != null) {
			writer.flush();
		}
	}

	int getCount() {
		// 0 when nothing ever asked for the stream or the writer.
		return stream == null ? 0 : stream.count;
	}

	private static class StatsOutputStream extends ServletOutputStream {

		private final OutputStream out;

		int count;

		StatsOutputStream(OutputStream out) {
			this.out = out;
		}

		public void write(int b) throws IOException {
			out.write(b);
			count++;
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			// The length is added only after the write returns, so a write that throws adds
			// nothing.
			count += len;
		}

		public void flush() throws IOException {
			out.flush();
		}

		public void close() throws IOException {
			out.close();
		}
	}
}
