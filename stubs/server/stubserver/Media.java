/*
 * Builds both file kinds by hand. tone() fills a 44-byte little-endian RIFF header, then one
 * 16-bit sample per tick at 30% of full scale, with gain ramped over the first and last 1102
 * samples (SAMPLE_RATE / 20). png() deflates 8-bit RGB rows, each led by filter byte 0, and places
 * them between IHDR and IEND chunks whose lengths and CRCs are big-endian. multipart() cuts a body
 * at each "--boundary" until the closing "--", keeping each part's name, filename and bytes up to
 * the CRLF before the next boundary.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in helper for the stand-in API server: makes the audio it serves for ring media (a sine
 * tone as 22050 Hz 16-bit mono WAV), the placeholder PNG for picture URLs, and reads the
 * multipart uploads the app posts.
 */
public final class Media {

	public static final int SAMPLE_RATE = 22050;

	private Media() {
	}

	/** A WAV file of the given length: a sine tone with a short fade in and out. */
	public static byte[] tone(double hz, int seconds) {
		int samples = SAMPLE_RATE * seconds;
		int dataLen = samples * 2;
		byte[] out = new byte[44 + dataLen];
		putAscii(out, 0, "RIFF");
		putInt(out, 4, 36 + dataLen);
		putAscii(out, 8, "WAVE");
		putAscii(out, 12, "fmt ");
		putInt(out, 16, 16);
		putShort(out, 20, 1);
		putShort(out, 22, 1);
		putInt(out, 24, SAMPLE_RATE);
		putInt(out, 28, SAMPLE_RATE * 2);
		putShort(out, 32, 2);
		putShort(out, 34, 16);
		putAscii(out, 36, "data");
		putInt(out, 40, dataLen);
		int fade = SAMPLE_RATE / 20;
		for (int n = 0; n < samples; n++) {
			double gain = Math.min(1.0, Math.min(n, samples - 1 - n) / (double) fade);
			short v = (short) (Math.sin(2 * Math.PI * hz * n / SAMPLE_RATE) * 0.3 * gain * Short.MAX_VALUE);
			putShort(out, 44 + n * 2, v);
		}
		return out;
	}

	/** A PNG of one colour. */
	public static byte[] png(int width, int height, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				raw.write((rgb >> 16) & 0xff);
				raw.write((rgb >> 8) & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		byte[] ihdr = new byte[13];
		putIntBE(ihdr, 0, width);
		putIntBE(ihdr, 4, height);
		ihdr[8] = 8;
		ihdr[9] = 2;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(0x89);
		png.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	/** One part of a multipart/form-data body. */
	public static final class Part {
		public final String name;
		/** null for a plain field */
		public final String filename;
		public final byte[] bytes;

		Part(String name, String filename, byte[] bytes) {
			this.name = name;
			this.filename = filename;
			this.bytes = bytes;
		}

		public String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	/** Splits a multipart/form-data body; contentType must carry the boundary. */
	public static List<Part> multipart(String contentType, byte[] body) {
		List<Part> parts = new ArrayList<>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			Map<String, String> disp = new LinkedHashMap<>();
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					for (String item : line.substring(20).split(";")) {
						int eq = item.indexOf('=');
						if (eq > 0) {
							String v = item.substring(eq + 1).trim();
							if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
								v = v.substring(1, v.length() - 1);
							}
							disp.put(item.substring(0, eq).trim().toLowerCase(), v);
						}
					}
				}
			}
			int dataStart = headEnd + 4;
			int dataEnd = next - 2;
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			parts.add(new Part(disp.get("name"), disp.get("filename"), data));
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int k = from; k <= hay.length - needle.length; k++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[k + j] != needle[j]) {
					continue outer;
				}
			}
			return k;
		}
		return -1;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] len = new byte[4];
		putIntBE(len, 0, data.length);
		out.writeBytes(len);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		byte[] c = new byte[4];
		putIntBE(c, 0, (int) crc.getValue());
		out.writeBytes(c);
	}

	private static void putAscii(byte[] b, int off, String s) {
		for (int k = 0; k < s.length(); k++) {
			b[off + k] = (byte) s.charAt(k);
		}
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	private static void putShort(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
	}

	private static void putIntBE(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
	}
}
