import java.io.File;
import java.io.RandomAccessFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jpox.enhancer.JPOXEnhancer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the JPOX 1.1 enhancer (build.xml forks it). JPOX reads java.version as "1.x", so a later
 * JVM, which reports e.g. "17.0.2", is shown to it as 1.8; the property cannot be set from the
 * command line.
 * The enhancer writes no stack map frames, which class files of version 51 (Java 7) and later must
 * carry, so each class the metadata files name, found on the class path, is then marked as
 * version 50 (Java 6), whose classes the JVM verifies without frames. The metadata's DTD is not
 * fetched.
 */
public class JpoxEnhancer {
	public static void main(String[] args) throws Exception {
		System.setProperty("java.version", "1.8");
		JPOXEnhancer.main(args);
		for (int i = 0; i < args.length; i++) {
			DocumentBuilderFactory lFactory = DocumentBuilderFactory.newInstance();
			lFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			NodeList lPackages = lFactory.newDocumentBuilder().parse(args[i]).getElementsByTagName("package");
			for (int p = 0; p < lPackages.getLength(); p++) {
				Element lPackage = (Element) lPackages.item(p);
				NodeList lClasses = lPackage.getElementsByTagName("class");
				for (int c = 0; c < lClasses.getLength(); c++) {
					String lName = lPackage.getAttribute("name") + "." + ((Element) lClasses.item(c)).getAttribute("name");
					File lFile = new File(JpoxEnhancer.class.getClassLoader().getResource(lName.replace('.', '/') + ".class").toURI());
					RandomAccessFile lClassFile = new RandomAccessFile(lFile, "rw");
					lClassFile.seek(6); // u4 magic, u2 minor_version, u2 major_version
					lClassFile.writeShort(50);
					lClassFile.close();
				}
			}
		}
	}
}
