/*
 * Contract pairing the output stream that compressed data is written through with a finish step.
 */
package com.talrelin.jaf.web.filter.zipfilter;

import java.io.IOException;
import java.io.OutputStream;

interface CompressingStream {
	OutputStream getCompressingOutputStream();

	void finish() throws IOException;
}
