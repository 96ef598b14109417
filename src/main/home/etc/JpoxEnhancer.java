import org.jpox.enhancer.JPOXEnhancer;

/**
 * Runs the JPOX 1.1 enhancer (build.xml forks it). JPOX reads java.version as "1.x", so a later
 * JVM, which reports e.g. "17.0.2", is shown to it as 1.8; the property cannot be set from the
 * command line.
 */
public class JpoxEnhancer {
	public static void main(String[] args) throws Exception {
		System.setProperty("java.version", "1.8");
		JPOXEnhancer.main(args);
	}
}
