/*
 * Passes compression to the planetj CompressingFilter and counts bytes around it. The response
 * given to the delegate is wrapped to count the bytes that reach the client. The chain given to it
 * is wrapped to count what the page itself writes. init must run before doFilter, because it
 * creates the shared CompressingFilterStats and puts it in the ServletContext under STATS_KEY.
 * After the delegate returns, the request attribute COMPRESSED_KEY decides whether both byte
 * counts go into the stats or only the not-compressed counter is raised.
 */
package com.talrelin.jaf.web.filter.zipfilter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * 响应压缩过滤器：压缩由pjl-comp-filter的CompressingFilter完成(同样的初始化参数，如
 * compressionThreshold)，本类记录统计并放入ServletContext供CompressingStats显示。
 * 客户端在Accept-Encoding中接受gzip等编码且响应超过阈值时压缩，否则原样输出。
 */
public class CompressingFilter implements Filter {

	/**
	 * A single delegate instance serves every request; init and destroy are forwarded to it.
	 */
	private final com.planetj.servlet.filter.compression.CompressingFilter filter =
		new com.planetj.servlet.filter.compression.CompressingFilter();

	private CompressingFilterStats stats;

	public void init(FilterConfig config) throws ServletException {
		filter.init(config);
		stats = new CompressingFilterStats();
		config.getServletContext().setAttribute(CompressingFilterStats.STATS_KEY, stats);
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// 同一请求(如forward、include)只处理一次
		if (request.getAttribute(CompressingConstants.ALREADY_APPLIED_KEY) != null
				|| !(response instanceof HttpServletResponse)) {
			chain.doFilter(request, response);
			return;
		}
		// Marking the request before delegating makes a nested pass through this filter go
		// straight down the chain, so its bytes are not counted twice.
		request.setAttribute(CompressingConstants.ALREADY_APPLIED_KEY, Boolean.TRUE);

		// output计压缩后写给客户端的字节，StatsChain计页面写出的(压缩前的)字节
		StatsHttpServletResponse output = new StatsHttpServletResponse((HttpServletResponse) response);
		StatsChain statsChain = new StatsChain(chain);
		filter.doFilter(request, output, statsChain);
		// Pushes characters still buffered in this wrapper's writer into the counting stream, so
		// output.getCount includes them when it is read below.
		output.flushWriter();

		if (Boolean.TRUE.equals(request.getAttribute(
				com.planetj.servlet.filter.compression.CompressingFilter.COMPRESSED_KEY))) {
			stats.incrementNumResponsesCompressed();
			// Example: a page writing 10000 bytes that reach the client as 2500 adds 10000 to
			// inputBytes and 2500 to compressedBytes, giving a ratio of 0.25.
			stats.getInputStatsCallback().bytesWritten(statsChain.getCount());
			stats.getCompressedStatsCallback().bytesWritten(output.getCount());
		} else {
			stats.incrementTotalResponsesNotCompressed();
		}
	}

	public void destroy() {
		filter.destroy();
	}

	private static class StatsChain implements FilterChain {

		private final FilterChain chain;

		private StatsHttpServletResponse input;

		StatsChain(FilterChain chain) {
			this.chain = chain;
		}

		public void doFilter(ServletRequest request, ServletResponse response) throws IOException,
				ServletException {
			// A new counting wrapper is made on each call, so if the chain were called twice,
			// getCount would report only the last call's bytes.
			input = new StatsHttpServletResponse((HttpServletResponse) response);
			try {
				chain.doFilter(request, input);
			} finally {
				// In finally, so text left in the writer's buffer is still pushed out and counted
				// when the page throws.
				input.flushWriter();
			}
		}

		int getCount() {
			// 0 when the delegate never called the chain.
			return input == null ? 0 : input.getCount();
		}
	}
}
