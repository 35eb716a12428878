/*
 * Stand-in for the Forms API module (oracle.forms.jdapi.JdapiModule), written from this project's
 * callers. A module file (.fmb, .mmb, .pll, .olb) is an XML text file: one element per object,
 * named by its class, its set properties as attributes named by their property names, and the
 * objects it owns nested in order. The root element's class is the module's class.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

public class JdapiModule extends JdapiObject
{
	/** The file the module was read from or last saved to. */
	String path;

	JdapiModule()
	{
	}

	/** Opens a module of any class; the class comes from the file. */
	public static JdapiModule openModule(String name)
	{
		return read(name, JdapiModule.class);
	}

	static <T extends JdapiModule> T read(String name, Class<T> kind)
	{
		File f = name == null ? null : find(name, null);
		if (f == null)
			throw new JdapiException("Cannot find module " + name);
		JdapiObject o;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler());
			Element root = db.parse(f).getDocumentElement();
			o = JdapiMetadata.create(root.getTagName());
			o.load(root);
		} catch (Exception e) {
			throw new JdapiException("Cannot read module " + f + ": " + e.getMessage());
		}
		if (!kind.isInstance(o))
			throw new JdapiException(f + " is no " + kind.getSimpleName());
		JdapiModule m = (JdapiModule) o;
		m.path = f.getAbsolutePath();
		String dir = f.getAbsoluteFile().getParent();
		if (Jdapi.failLibraryLoad)
			for (JdapiObject a : m.ofClass(AttachedLibrary.class))
				if (find(((AttachedLibrary) a).fileName(), dir) == null)
					throw new JdapiException("Cannot find attached library " + ((AttachedLibrary) a).fileName());
		if (Jdapi.failSubclassLoad)
			checkParents(m, dir);
		Jdapi.modules.add(m);
		return kind.cast(m);
	}

	private static void checkParents(JdapiObject o, String dir)
	{
		String parent = o.getStringProperty(PARENT_FILENAME_PTID);
		if (o.isSubclassed() && find(parent, dir) == null)
			throw new JdapiException("Cannot find " + parent + ", the parent of " + o.getQualifiedName(true));
		for (JdapiObject c : o.owned)
			checkParents(c, dir);
	}

	/**
	 * The file of that name: an absolute name as it is; a relative one beside the module (dir,
	 * when given), in the working directory, then in the directories of FORMS_PATH. Null when
	 * none has it.
	 */
	static File find(String name, String dir)
	{
		File f = new File(name);
		if (f.isAbsolute())
			return f.isFile() ? f : null;
		if (dir != null && new File(dir, name).isFile())
			return new File(dir, name);
		if (f.isFile())
			return f;
		String formsPath = System.getenv("FORMS_PATH");
		if (formsPath != null)
			for (String d : formsPath.split(File.pathSeparator))
				if (new File(d, name).isFile())
					return new File(d, name);
		return null;
	}

	public String getAbsolutePath()
	{
		return path;
	}

	public String getComment()
	{
		return getStringProperty(COMMENT_PTID);
	}

	public void setComment(String comment)
	{
		setStringProperty(COMMENT_PTID, comment);
	}

	public JdapiIterator getAttachedLibraries()
	{
		return owned(AttachedLibrary.class);
	}

	String text()
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		write(sb, "");
		return sb.toString();
	}

	/** Writes the module to path, which becomes its file. */
	public void save(String path)
	{
		try {
			Files.writeString(Path.of(path), text());
		} catch (IOException e) {
			throw new JdapiStatusException("Cannot save " + path + ": " + e, 1);
		}
		this.path = new File(path).getAbsolutePath();
	}

	/** Writes the compiled module beside its file: a form's .fmx, a menu's .mmx, a library's .plx. */
	public void compile()
	{
		String ext = this instanceof FormModule ? ".fmx" : this instanceof MenuModule ? ".mmx"
			: this instanceof PlsqlModule ? ".plx" : null;
		if (ext == null || path == null)
			throw new JdapiException("Cannot compile " + getClassName() + " " + getName());
		String out = path.replaceFirst("\\.[^./]*$", "") + ext;
		try {
			Files.writeString(Path.of(out), text());
		} catch (IOException e) {
			throw new JdapiException("Cannot write " + out + ": " + e);
		}
	}

	/** Releases the module: Jdapi.getModules no longer lists it. */
	public void destroy()
	{
		Jdapi.modules.remove(this);
	}

	public String toString()
	{
		return getClassName() + " " + getName() + " (" + path + ")";
	}
}
