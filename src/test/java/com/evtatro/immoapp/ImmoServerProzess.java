/*
 * Starts stubs/ImmoServer.java as a child java process and lets a test read back the contact
 * requests it records. The constructor passes port 0 and a new temp file in target, then reads the
 * first line the process prints and takes the port from its "Port N" text. konfiguriereApp
 * switches the application's configuration off demo and points server_url at that port.
 * getKontaktanfragen parses the temp file line by line, and stop destroys the process and waits
 * for it to exit.
 */
package com.evtatro.immoapp;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server replacement stubs/ImmoServer.java as a java subprocess on a free local port and
 * points the application's configuration at it (non-demo).
 */
public class ImmoServerProzess {

	private final Process process;
	private final int port;
	private final File kontaktDatei;

	public ImmoServerProzess() throws IOException {
		// Created inside target, so that directory must already exist; deleteOnExit removes the
		// file when the test JVM ends.
		kontaktDatei = File.createTempFile("kontaktanfragen", ".txt", new File("target"));
		kontaktDatei.deleteOnExit();
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ImmoServer.java", "0",
				kontaktDatei.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the server prints its first line; if the stream closes first, readLine
		// gives null, String.valueOf turns it into "null", the match fails and the constructor
		// throws.
		String zeile = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
		Matcher matcher = Pattern.compile("Port (\\d+)").matcher(String.valueOf(zeile));
		if (!matcher.find()) {
			process.destroy();
			throw new IOException("ImmoServer did not start: " + zeile);
		}
		port = Integer.parseInt(matcher.group(1));
	}

	public String getBasis() {
		return "http://127.0.0.1:" + port;
	}

	/** Non-demo configuration with server_url pointing at this server. */
	public void konfiguriereApp() {
		DVOImmoAppConfiguration configuration = ((ImmoAppApplication) RuntimeEnvironment.getApplication())
				.getDvoImmoAppConfiguration();
		configuration.setDemo(false);
		configuration.setServerUrl(getBasis() + "/_extern/xml.php");
	}

	/** The decoded parameters of every contact request the server kept, in order. */
	public List<Map<String, String>> getKontaktanfragen() throws IOException {
		// Each line is read as a prefix, one space, then a URL-encoded query, and the prefix is
		// dropped. For "X a=1&b=x+y" the result is {a=1, b=x+y}: "+" becomes %2B before decoding,
		// so it stays a plus instead of turning into a space. A repeated key keeps its last value.
		return Files.readAllLines(kontaktDatei.toPath(), StandardCharsets.UTF_8).stream().map(zeile -> {
			Map<String, String> parameter = new HashMap<>();
			for (String paar : zeile.substring(zeile.indexOf(' ') + 1).split("&")) {
				String[] teile = paar.split("=", 2);
				parameter.put(teile[0], URLDecoder.decode(teile[1].replace("+", "%2B"), StandardCharsets.UTF_8));
			}
			return parameter;
		}).toList();
	}

	public void stop() throws InterruptedException {
		process.destroy();
		// Destroy and waitFor return at once on a process that has already ended, so calling stop
		// twice is fine.
		process.waitFor();
	}
}
