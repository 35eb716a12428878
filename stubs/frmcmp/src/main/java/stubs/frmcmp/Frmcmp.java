/*
 * Stand-in for the Forms compiler command frmcmp, written from this project's callers (parsePll
 * and compilePll in frmMoulinette and frmSpecialInsert). Arguments are key=value:
 *   module=X parse=yes [output_file=Y]  reads the .pld export X and writes the library Y (X with
 *                                       .pll by default) in the module format of the Forms API
 *                                       stand-in;
 *   module=X [output_file=Y]            opens the module X and writes its compiled module Y
 *                                       (beside X by default).
 * Other arguments (userid, logon, module_type, window_state, batch) are accepted and ignored.
 * When it fails it writes the reason to an .err file beside the module and exits with 1.
 */
package stubs.frmcmp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.PlsqlModule;
import oracle.forms.jdapi.ProgramUnit;

public class Frmcmp
{
	private static final Pattern ATTACH = Pattern.compile("(?i)\\.attach\\s+LIBRARY\\s+(\\S+)\\s+END\\s+NOCONFIRM\\s*");
	private static final Pattern UNIT = Pattern.compile("(?i)(PROCEDURE|FUNCTION|PACKAGE)\\b");
	private static final Pattern UNIT_NAME = Pattern.compile("(?i)(?:PROCEDURE|FUNCTION|PACKAGE(?:\\s+BODY)?)\\s+([^\\s(;]+)");

	public static void main(String[] args)
	{
		Map<String, String> arg = new HashMap<>();
		for (String a : args)
			if (a.indexOf('=') > 0)
				arg.put(a.substring(0, a.indexOf('=')).toLowerCase(), a.substring(a.indexOf('=') + 1));
		String module = arg.get("module");
		if (module == null) {
			System.err.println("frmcmp: no module=");
			System.exit(1);
		}
		String base = module.replaceFirst("\\.[^./]*$", "");
		String output = arg.get("output_file");
		try {
			if ("yes".equalsIgnoreCase(arg.get("parse")))
				parse(module, output != null ? output : base + ".pll");
			else {
				JdapiModule m = JdapiModule.openModule(module);
				if (output != null)
					m.save(output);
				else
					m.compile();
				m.destroy();
			}
		} catch (Exception e) {
			try {
				Files.writeString(Path.of(base + ".err"), "frmcmp: " + module + ": " + e.getMessage() + "\n");
			} catch (IOException e2) {
				System.err.println("frmcmp: cannot write " + base + ".err");
			}
			System.err.println("frmcmp: " + e.getMessage());
			System.exit(1);
		}
		new File(base + ".err").delete();
	}

	/**
	 * Reads the .pld: ".attach LIBRARY name END NOCONFIRM" lines, then the program units' texts.
	 * A unit starts at a line that begins with PROCEDURE, FUNCTION or PACKAGE, or at the comment
	 * lines just above it, and runs to the next unit; its trailing blank lines and last line break
	 * are dropped.
	 */
	static void parse(String pld, String pll) throws IOException
	{
		String[] lines = Files.readString(Path.of(pld)).split("\n", -1);
		String name = new File(pll).getName().replaceFirst("\\.[^.]*$", "");
		PlsqlModule lib = new PlsqlModule(name);
		List<Integer> starts = new ArrayList<>();
		List<Integer> heads = new ArrayList<>();
		int comment = -1;
		boolean inBlock = false;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].replace("\r", "");
			String t = line.trim();
			if (inBlock) {
				inBlock = !t.contains("*/");
			} else if (UNIT.matcher(line).lookingAt()) {
				starts.add(comment >= 0 ? comment : i);
				heads.add(i);
				comment = -1;
			} else if (t.startsWith("--") || t.startsWith("/*")) {
				if (comment < 0)
					comment = i;
				inBlock = t.startsWith("/*") && !t.substring(2).contains("*/");
			} else {
				comment = -1;
				if (starts.isEmpty() && t.length() > 0) {
					Matcher m = ATTACH.matcher(t);
					if (!m.matches())
						throw new IOException("line " + (i + 1) + ": expected .attach LIBRARY name END NOCONFIRM");
					new AttachedLibrary(lib, m.group(1));
				}
			}
		}
		starts.add(lines.length);
		for (int u = 0; u < heads.size(); u++) {
			int end = starts.get(u + 1);
			while (end > starts.get(u) && lines[end - 1].trim().isEmpty())
				end--;
			Matcher m = UNIT_NAME.matcher(lines[heads.get(u)]);
			ProgramUnit pu = new ProgramUnit(lib, m.lookingAt() ? m.group(1) : "");
			pu.setProgramUnitText(String.join("\n", List.of(lines).subList(starts.get(u), end)).replaceFirst("\r$", ""));
		}
		lib.save(pll);
		lib.destroy();
	}
}
