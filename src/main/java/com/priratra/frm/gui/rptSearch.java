/*
 * Searches report definition files (.rdf) in a directory for keywords and lists the hits in the
 * application's result table; all of the work runs in the constructor. The keywords come either
 * from one argument or from a key file with one keyword per line. Each file is first converted to
 * XML by running the external rwconverter tool, one process at a time. Then each XML file is
 * parsed and serialized back to text, and the number of case-insensitive, literal matches of each
 * keyword is counted. Fields such as chaiRecherche, numOcc and counter carry state between the
 * constructor and countOccurrences, so the keyword must be set and numOcc reset before each count.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiObject;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class rptSearch extends FRMApplication
{
	static Logger logger = Logger.getLogger("rptSearch.class");
  private static final String newline = "\n";
  private String commentChanges;
  private String message_verbose;
  private String msg_compilation;
  private String msg_file;
  JFrame frame;
  private String rwConverter = "rwconverter";
  String argProg;

  private String output; 
  private boolean flag;
  private boolean errors;
  private int numOcc;
  private int counter = 0;
  String numOccStr = new String();
  Date lastModified;
  String dateStr ;
  DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.FRANCE);
  private String connectString;
  private boolean verbose = false;
  private String fileName;
  private String xmlText;
  private boolean initDate = true;
  private boolean dateFormat = true;
  private boolean logScreen = true;
  private boolean moduleChanged = false;
  private BufferedWriter logFile; 
  private String chaiRecherche;
  private boolean processFlag;
  ArrayList<String> keyWords;

  /**
   * With pKeyFile false only pMotCle is searched and pFileName is ignored; with it true the
   * keywords come from the file named by pFileName, and a failure there clears processFlag so
   * nothing below runs.
   */
  public rptSearch(String pMotCle, String pFileName, boolean pKeyFile)
  {
	  frame = new JFrame("Dialogue recherche");
	  processFlag = true;
	  keyWords = new ArrayList<String>();
	  String[] javaArgs = 
	    {  
	      "verbose=true"
	    };
	  if (!pKeyFile)
		  keyWords.add(pMotCle);
	  else
	  {
		  if (pFileName.equals(""))
		  {
			  JOptionPane.showMessageDialog(frame, "Vous n'avez pas sp\u00e9cifier de fichier de mots-cl\u00e9s.");
			  processFlag = false;
		  }
		  else
		  	readKeyWordFile(pFileName);
	  }
	  if (processFlag)
	  {
		  // The table is emptied before any rows are added, so row numbers in counter start at 0
		  // for this search.
		  setClearTable();
		  //update table headers
		  String sDefaultModule =  FRM.properties.getProperty("frm.module") ;
		  setTableHeader("Occurences", 3);	
		  setTableHeader("Rsultat de recherche", 4);	
		  String fileType = "rdf";
		  String logFileName ;
		  String fileName = null;
		  String directory = getDirectory();
	
		  SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
		  String strDate = sdf.format(new java.util.Date()); 
		  // One log file per day, named from day, month and two-digit year; the FileWriter below
		  // appends, so several searches on the same day share it.
		  logFileName="logs/resul_rech_"+strDate+".txt";
		  int logLevel = 1;
		  
		  //reconnexion a la bdd
		  
		  connectString=getConnection();
		  // With no connection string, no database connection is made, and the converter command
		  // below carries no connection argument.
		  if (!connectString.equals("")) 
			  Jdapi.connectToDatabase(connectString);
		  if (fileName == null) 
		  {
			  if (directory != null && fileType != null) 
			  {
				  if (!fileType.equalsIgnoreCase("olb") && !fileType.equalsIgnoreCase("fmb") &&
				      !fileType.equalsIgnoreCase("mmb") && !fileType.equalsIgnoreCase("pll")) 
				  {
					  int exitStatus = 0;
				  }
			  }
			  else 
			  {
				  int exitStatus = 0;
			  }
		  }
		  else if (directory != null || fileType != null) 
		  {
			  int exitStatus = 0;
		  }
		  String[] files = null;
		  if (directory != null) 
		  {
			  File d = new File(directory);
			  // A path that is not a directory ends this search, with a message.
			  if (!d.isDirectory())
			  {
				  out("Not a valid directory", 1, true);
				  JOptionPane.showMessageDialog(frame, FRM.resources.getString("msg.novaliddir"));
				  return;
			  }
			  // Only names ending in ".rdf" are kept, and each is then made a full path, e.g.
			  // directory "/data" and "a.rdf" give "/data/a.rdf", with no second separator when
			  // the directory already ends with one.
			  files = d.list(new FilenameFilter() {
					  public boolean accept(File dir, String name) {
					    return name.endsWith("." + fileType);
					  }});
			  for (int i = 0; i < files.length; i++) 
			  {
				  files[i] = directory + (directory.endsWith(File.separator) ? "" : File.separator) + files[i];
			  }
		  } else 
		  {
			  files = new String[] {fileName};
		  }
		  if (logFileName != null) 
		  {
			  try 
			  {
				  // A log file that can't be opened ends the whole program rather than just the
				  // search.
				  logFile = new BufferedWriter(new FileWriter(logFileName, true));
			  }catch (IOException e) 
			  {
				  out("Error opening logfile", 1, true);
				  System.exit(1);
			  }
		  }
		  // Sorting fixes the order by full path, and both passes below walk the same array, so
		  // index i names the same file in each pass.
		  java.util.Arrays.sort(files);
		  Process proc=null; 
		  message_verbose = "Conversion des fichiers au format XML";
		  addOutputLine(message_verbose, 0);
		  for (int i = 0; i < files.length; i++) 
		  {
			  
			  // The status bar counts from 1, while the table's first column stores the 0-based
			  // index i.
			  FRMStatusBar.getStatusBar().updateFileNo(i+1,files.length);
			  FRMStatusBar.getStatusBar().changeProcessColor(true);
			  // One argument each, so paths with spaces stay whole; no connection gives no argument.
			  ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(rwConverter, connectString, "stype=rdffile", "source=" + files[i], "dtype=xmlfile", "batch=yes", "overwrite=yes"));
			  cmd.remove("");
			  try 
			  { 
				  // The converter writes to this program's own output, so no pipe fills up.
				  proc = new ProcessBuilder(cmd).inheritIO().start(); 
			  } catch(IOException e) 
			  { 
				  e.printStackTrace(); 
				  continue;
			  } 
			  try 
			  { 
				  // waitFor blocks until each conversion ends, so the second pass only starts
				  // after all of them. A converter that can't be started, or a non-zero exit
				  // value, is printed and the loop goes on to the next file.
				  if(proc.waitFor()!= 0) 
					  System.err.println("\n exit value = "+proc.exitValue() + " fichier:" + files[i]); 
			  } catch(InterruptedException e)  
			  { 
				  System.err.println(e); 
			  } 
		  }
		  message_verbose = "Recherche dans les fichiers XML";
		  addOutputLine(message_verbose, 0);
		  for (int i = 0; i < files.length; i++) 
		  {
			  FRMStatusBar.getStatusBar().updateFileNo(i+1,files.length);
			  FRMStatusBar.getStatusBar().changeProcessColor(true);
			  
			  boolean bGDest = false;
			  for(int j=0;j<keyWords.size();j++)
			  {
				  chaiRecherche =keyWords.get(j);
				  message_verbose = "Dmarrage de la recherche de chaine de caractres: " + chaiRecherche;
				  addOutputLine(message_verbose, 0);
		
				  try 
				  {     
					  // The date shown in the table is the .rdf file's modification time,
					  // formatted in long French date-time style by df.
					  File f1 = new File(files[i]);
					  lastModified = new Date(f1.lastModified());
					  
					  message_verbose = "Recherche dans  module: " + files[i];
					  addOutputLine(message_verbose, 0);
					  // numOcc is reset for every file and keyword pair, so each table row holds
					  // the count for one keyword in one file; two keywords both found in one file
					  // give two rows.
					  numOcc = 0;
					  if (files[i] != null) 
					  {
						  // The XML name is the source path with its last extension swapped, e.g.
						  // "/data/a.rdf" becomes "/data/a.xml", which is where this code expects
						  // the converter's output; the same file is parsed again for each
						  // keyword.
						  this.fileName = files[i].substring(0,files[i].lastIndexOf(".")) + ".xml";
						  xmlText = processFileXml(this.fileName, i);
						  countOccurrences (xmlText,i);    
					      
						  if (numOcc > 0)
						  {
							  // counter is the next free table row and grows across all files and
							  // keywords; rows are only added when at least one occurrence was
							  // found.
							  setValeurFichierTable(Integer.toString(i), counter, 0, 3);	
							  setValeurFichierTable(files[i], counter, 1, 3);
							  setValeurFichierTable(df.format(lastModified), counter, 2, 3);
							  String s1;
							  s1 = numOccStr;
							  setValeurFichierTable(String.valueOf(numOcc), counter, 3, 0);
							  setValeurFichierTable("Trouv: "+chaiRecherche, counter, 4, 0);
							  counter++;
						  }
					  }
				  } catch (Exception ex) {
					  int exitStatus = 1;
					  msg_file = "!! Erreur ouverture fichier reports";
					  msg_file = msg_file+newline;
					  out("!! Erreur ouverture fichier reports: ", 1, true);
				  }
			  }
		  }
		  JOptionPane.showMessageDialog(frame, "Recherche termine. Le rsultat des recherches se trouve dans /logs/reports.csv");	
		  FRMStatusBar.getStatusBar().changeProcessColor(false);
	  } 
  }

 
  /**
   * Closes the log file opened by the constructor; a failure to close it ends the program.
   */
  public void close()
  {
    if (logFile != null) 
    {
      try 
      {
        logFile.close();
      } catch (IOException e) 
      {
        out("Erreur ecriture sur fichier log ...", 1, true);
        System.exit(1);
      }
    }
  }

  /**
   * Prefixes the message with the object's class name and qualified name before writing it through
   * the string form of out.
   */
  private void out(JdapiObject obj, String msg, int indent, boolean bForce)
  {
    out(obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + msg, 
      indent, bForce);
  }
  
  /**
   * Writes the prefixed message and returns the given text with that message and a newline
   * appended, which lets replace_identifier accumulate a record of every replacement in
   * this.commentChanges.
   */
  private String out(JdapiObject obj, String msg, int indent, boolean bForce, String commentChanges)
  {
    String newMsg = obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + msg;
    
    out(newMsg, indent, bForce);
    return commentChanges + newMsg + newline;
  }
  
  /**
   * A message is written only when verbose is set or bForce is true; in verbose mode it is
   * indented by two dots per level above 1, e.g. indent 3 gives "....".
   */
  private void out(String msg, int indent, boolean bForce)
  {
    String sIndent = "";
    String sTemp = "";
    for (int i = 1; i < indent; i++)
      sIndent = sIndent + "..";
    sTemp = msg;
    
    if (this.verbose)
      sTemp = sIndent + sTemp;
    if ((this.verbose) || (bForce))
    {
      if (this.logScreen)
        System.out.println(sTemp);
      // Each line is flushed at once, so the log holds everything written up to a crash or
      // System.exit; a write failure ends the program.
      if (this.logFile != null) 
      {
        try 
        {
          this.logFile.write(sTemp + newline);
          this.logFile.flush();
        } catch (IOException e)
        {
          System.out.println("Error closing logfile");
          System.exit(1);
        }
      }
    }
  }
    
  /**
   * Starts the search at the beginning of the text.
   */
  private int findIdentifier(String sBaseCode, String sIdentifier, boolean bCheckDot, int indent) 
  {
    return findIdentifier(sBaseCode, sIdentifier, bCheckDot, indent, 0);
  }
  
  private int findIdentifier(String sBaseCode, String sIdentifier, boolean bCheckDot, int indent,
    int i_StartPosition) 
  {
    boolean bRightOk = false;
    boolean bLeftOk = false;
    // Only the first case-insensitive occurrence at or after i_StartPosition is examined. Its
    // index is returned when neither neighbour is a letter, digit, '$', '#' or '_' (nor '.' when
    // bCheckDot is set); otherwise the result is -1.
    int i_CharPosRef = sBaseCode.toLowerCase().indexOf(sIdentifier.toLowerCase(), i_StartPosition);
    if (i_CharPosRef >= 0) 
    {
      bLeftOk = (i_CharPosRef == 0) ? true : false;
      if (!bLeftOk) 
      {
        char c = sBaseCode.charAt(i_CharPosRef - 1);
        bLeftOk = (Character.isLetter(c)) || (Character.isDigit(c)) || 
          (c == '$') || (c == '#') || (c == '_') || ((bCheckDot) && (c == '.')) ? false : true;
      }
      if (bLeftOk) 
      {
        i_StartPosition = i_CharPosRef + sIdentifier.length();
        bRightOk = i_CharPosRef + sIdentifier.length() == sBaseCode.length() ? true : false;
        if (!bRightOk) 
        {
          char c = sBaseCode.charAt(i_CharPosRef + sIdentifier.length());
          bRightOk = (!Character.isLetter(c)) && (!Character.isDigit(c)) && 
            (c != '$') && (c != '#') && (c != '_') && ((!bCheckDot) || (c != '.')) ? true : false;
        }
        if (bRightOk) 
        {
          return i_CharPosRef;
        }
        i_CharPosRef = sBaseCode.toLowerCase().indexOf(sIdentifier, i_CharPosRef + 1);
      }
    }
    
    return -1;
  }

  /**
   * Each pass searches the updated text from its start and replaces the first standalone match.
   * For example, replacing "a" with "b" in "x := a + a1" gives "x := b + a1"; the next search
   * stops at "a1", whose right neighbour is a digit, and the loop ends.
   */
  private String replace_identifier(String sBaseCode, String sOld, String sNew, boolean bCheckDot, int indent, JdapiObject obj) 
  {
    String tmp = sBaseCode;
    for (int i = findIdentifier(tmp, sOld, bCheckDot, indent); i >= 0; i = findIdentifier(tmp, sOld, bCheckDot, indent)) 
    {
      String sReplaced = tmp.substring(0, i) + sNew;
      // The tail after the match is appended only when the match does not reach the end of the
      // text.
      if (i + sOld.length() < tmp.length())
        sReplaced = sReplaced + tmp.substring(i + sOld.length());
      this.commentChanges = out(obj, sOld + " replaced by " + sNew, indent, true, this.commentChanges);
      tmp = sReplaced;
    }
    
    return tmp;
  }
  
  /**
   * Maps the whole file read-only and decodes it as ISO-8859-1, in which every byte becomes
   * exactly one char, so any byte content decodes without error.
   */
  public CharSequence fromFile(String filename) throws IOException 
  {
	  FileChannel ch = new FileInputStream(filename).getChannel();
	  MappedByteBuffer bb = ch.map(FileChannel.MapMode.READ_ONLY, 0L,(int) ch.size());
	  Charset cs = Charset.forName("8859_1");    
	  CharsetDecoder cd = cs.newDecoder();    
	  CharBuffer cb = cd.decode(bb);    
	  return cb; 
  }	


  /**
   * Adds the number of matches of chaiRecherche in sBaseCode to numOcc; the caller must set
   * chaiRecherche and reset numOcc first.
   */
  private void countOccurrences(String sBaseCode, int p)
  {
	  boolean bTrouve = false; // indique si le code est trouve ou pas
	  int i = 0;

	  Pattern pat;
	  Matcher mat;

	  // The keyword is taken literally, and each of its occurrences counts: "a KEY b KEY c" adds 2.
	  pat = Pattern.compile(Pattern.quote(chaiRecherche),Pattern.CASE_INSENSITIVE);
	  // permet d'indiquer que l'on accepte les deux casses

	  mat = pat.matcher(sBaseCode);  

	  // Each find resumes after the previous match, so matches never overlap: searching "aa" in
	  // "aaa" counts 1.
	  while(mat.find())
	  { bTrouve = true;
	  mat.group();  
	  String errString = "Nom Fichier: "+sBaseCode+newline;
	  errString = errString+"======================Dbut Code  ==========="+newline;
	  errString = errString +"======================Fin Code  ==========="+newline+newline;
	  errString = errString+ "Chaine de caractre trouve ! ";
	  numOcc++;

	  }

  }
  
  /**
   * Parses the XML file and serializes it back to a single string for the regex search. Any
   * failure is thrown as an IOException, which the caller reports for that file.
   */
  private String processFileXml(String sXmlFile, int p) throws ParserConfigurationException, SAXException,
  IOException, XPathExpressionException{
	  try {
	  DocumentBuilder domBuilder;
	  Document xmlDoc;
	  StringWriter writer;
	  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	  factory.setNamespaceAware(true);
	  // no resolution of external entities or DTDs
	  try {
		  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	  } catch (ParserConfigurationException pce) {
		  // parser does not support these features
	  }
	  FileInputStream is = new FileInputStream(new File(sXmlFile));

	  domBuilder = factory.newDocumentBuilder();
	  // Parsing and then serializing through a default identity transformer means the searched
	  // text is the parser's view of the document, so keywords can match in tag names, attribute
	  // values and element text alike.
	  xmlDoc =  domBuilder.parse(is);
	  
	  writer = new java.io.StringWriter();
	  TransformerFactory.newInstance().newTransformer().transform(
	  new DOMSource(xmlDoc), new StreamResult(writer));
	  
	  return writer.toString();
	  }  catch (Exception ex)
	  {
		  System.err.println(ex);
		  throw new IOException(ex);
	  }
  }
  
  /**
   * Reads one keyword per line, split on the platform line separator. A missing file is reported
   * and clears processFlag, so the search does not run.
   */
  private void readKeyWordFile(String pFileName )
  {
	  Scanner scan;
	  try {
		scan = new Scanner(new File(pFileName));
	    scan.useDelimiter (System.getProperty ("line.separator"));
		while(scan.hasNext()){
		    // Keywords are kept in file order and duplicates are not removed, so a keyword listed
		    // twice is searched twice and can give two rows per file.
		    keyWords.add(scan.next());
		}
		scan.close();
	    
	} catch (FileNotFoundException e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(frame, FRM.resources.getString("search.nokeyfile") + pFileName);
		processFlag = false;
	}

  }
}
