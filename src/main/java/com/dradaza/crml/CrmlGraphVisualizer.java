/*
 * Renders CrmlGraph nodes as Graphviz DOT text and turns it into a GIF under the DepGraph folder
 * of the corticonbase property. visualize drives the steps: makeDef builds the DOT text from a
 * node iterator, replaceFile writes it to a .dot file, and saveGif runs the dot tool on that file.
 * saveGif can also open the resulting image through the Windows command shell.
 * visualizeRulesSequence first rewires the rule and filter nodes into one chain in graph-list
 * order, so the picture shows the sequence of those nodes instead of their dependencies.
 */
package com.dradaza.crml;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CrmlGraphVisualizer {
    /**
     * Both the .dot and the .gif files are written here, and saveGif expects the dot executable in
     * this folder's bin directory.
     */
    private final File ifPath = new File(CcProperties.getCcProperty("corticonbase"), "DepGraph");

    public static final boolean SHOW_GIF = true;
    public static final boolean DONT_SHOW_GIF = false;

    public File getPath() {
        return ifPath;
    }

    private String formatNodeName(CrmlGraphNode aNode, String aGraphName) {
        // Labels carry the priority and drop the graph-name prefix plus the one character after
        // it; in graph G1, node G1.Rule3 with priority 4 becomes "Rule3 [4]". The quotes keep
        // spaces and brackets legal in DOT.
        String lstrNodeName = aNode.getName() + " [" + aNode.getPriority() + "]";
        if (lstrNodeName.startsWith(aGraphName))
            lstrNodeName = lstrNodeName.substring(aGraphName.length() + 1);
        return "\"" + lstrNodeName + "\"";
    }
    
    // Produces String containing DOT definition
    public String makeDef(String aGraphName, Iterator aitNodes) {
        // One set holds both node lines and edge lines, so an edge seen from both its parent and
        // its child is written once; because it is a HashSet, the lines come out in no fixed
        // order.
        Set lsetEdges = new HashSet();
        while (aitNodes.hasNext()) {
            CrmlGraphNode lCurNode = (CrmlGraphNode) aitNodes.next();
            lsetEdges.add(formatNodeName(lCurNode, aGraphName));

            Iterator litParents = lCurNode.getParentIterator();
            while (litParents.hasNext()) {
                CrmlGraphNode lParentNode = (CrmlGraphNode) litParents.next();
                String edge = formatNodeName(lParentNode, aGraphName) + " -> " + formatNodeName(lCurNode, aGraphName);
                lsetEdges.add(edge);
            }

            Iterator litChildren = lCurNode.getChildIterator();
            while (litChildren.hasNext()) {
                CrmlGraphNode lChildNode = (CrmlGraphNode) litChildren.next();
                String edge = formatNodeName(lCurNode, aGraphName) + " -> " + formatNodeName(lChildNode, aGraphName);
                lsetEdges.add(edge);
            }
        }

        StringBuffer lstrGraph = new StringBuffer();
        lstrGraph.append("digraph G {\n");
        Iterator litEdges = lsetEdges.iterator();
        while (litEdges.hasNext()) {
            lstrGraph.append("   ");
            lstrGraph.append(litEdges.next());
            lstrGraph.append(";\n");
        }
        lstrGraph.append("}\n");
        return lstrGraph.toString();
    }

    /**
     * Save and overwrite string contents to File aFile. If delete fails, we log it and go on. If create fails we log
     * it and return false.
     * 
     * @param astrContents
     * @param aFile
     */
    public boolean replaceFile(String astrContents, File aFile) {
        try {
            // A failed delete is only logged and the write is still attempted; only a failed
            // create makes the call return false.
            CcFileIO.delete(aFile.getAbsolutePath());
        } catch (Exception e) {
            Log.logException(e, "Couldn't delete: " + aFile.getAbsolutePath());
        }
        try {
            CcFileIO.create(aFile.getAbsolutePath(), astrContents);
        } catch (CcUtilException e) {
            Log.logException(e, "Couldn't create: " + aFile.getAbsolutePath());
            return false;
        }
        return true;
    }

    /**
     * Takes dot text file input (for visual graph info) and converts to GIF file for viewing
     * 
     * @param aDefFile
     * @param aGifFile
     * @param abShow
     */
    private boolean saveGif(File aDefFile, File aGifFile, boolean abShow) {
        String lstrSep = System.getProperty("file.separator");
        String lstrDotExe = CcProperties.getCcProperty("corticonbase") + lstrSep + "DepGraph" + lstrSep + "bin" + lstrSep + "dot";

        // Builds one command line that converts the .dot file to GIF with -Tgif and writes the
        // image to the path given after -o.
        String lstrRunDot = "\"" + lstrDotExe + "\" -Tgif \"" + aDefFile.getAbsolutePath() + "\" -o\"" + aGifFile.getAbsolutePath() + "\"";
        try {
            Process lproc = Runtime.getRuntime().exec(lstrRunDot);
            // dot reads from the file argument, so the child's input is closed at once.
            lproc.getOutputStream().close();
            // The process is awaited in every case, so true is returned only after dot has finished.
            try {
                lproc.waitFor();
            } catch (InterruptedException ie) {
                Log.logException(ie, "Interrupted: " + lstrRunDot);
                return false;
            } finally {
                // The finally block closes the output and error streams whether waitFor returns or
                // is interrupted.
                lproc.getInputStream().close();
                lproc.getErrorStream().close();
            }
            if (abShow) {
                // cmd /c with the GIF path opens the file with whatever program Windows associates
                // with it; this viewer process is not awaited.
                Process lview = Runtime.getRuntime().exec("cmd /c \"" + aGifFile.getAbsolutePath() + "\"");
                lview.getOutputStream().close();
                lview.getInputStream().close();
                lview.getErrorStream().close();
            }
        } catch (IOException e) {
            Log.logException(e, "Exec failed: " + lstrRunDot);
            return false;
        }
        return true;
    }

    public boolean visualize(String astrGraphName, String astrGraphType, Iterator aitNodes, boolean abShow) {
        String lstrDef = makeDef(astrGraphName, aitNodes);

        // File names join the graph name and the graph type, so each pair gets its own .dot and
        // .gif, and repeated calls overwrite them.
        File lDefFile = new File(getPath(), astrGraphName + astrGraphType + ".dot");
        boolean lbWorked = replaceFile(lstrDef, lDefFile);
        // No GIF is attempted if the .dot file could not be written.
        if (lbWorked) {
            File lGifFile = new File(getPath(), astrGraphName + astrGraphType + ".gif");
            lbWorked = saveGif(lDefFile, lGifFile, abShow);
        }
        return lbWorked;
    }

    /**
     * Visualize BR types display as all filters and rules are defined by the order "executed",
     *  each with a respective outgoing link to the one after them.
     * @param astrGraphName
     * @param astrGraphType
     * @param aCrmlGraph
     * @param abShow
     * @return
     */
    public boolean visualizeRulesSequence(String astrGraphName, String astrGraphType, CrmlGraph aCrmlGraph, boolean abShow) {
        ArrayList lRuleGraph = new ArrayList();

        // add all rules and filters to tempcollection, dont add other nodes  
        Iterator lIt = aCrmlGraph.getGraphNodeList().iterator();
        while (lIt.hasNext()) {
            CrmlGraphNode lNode = (CrmlGraphNode) lIt.next();
            // Only filter and rule nodes are kept, in the order of the graph's node list.
            if (!lNode.isFilter() && !lNode.isRule()) continue;

            lRuleGraph.add(lNode);
            // Each kept node loses its parent and child links, so afterward these nodes carry only
            // the chain links added below.
            Iterator litChildren = lNode.getChildren().iterator();
            while (litChildren.hasNext()) {                
                lNode.removeChild((CrmlGraphNode) litChildren.next());
            }
            Iterator litParents = lNode.getParents().iterator();
            while (litParents.hasNext()) {                
                lNode.removeParent((CrmlGraphNode) litParents.next());
            }
        }

        // Each node gets the next one as its child; nodes A, B and C yield A -> B and B -> C, and
        // a list of one node yields no edges.
        for (int i = 0; i < lRuleGraph.size() - 1; i++) {
            CrmlGraphNode lNode = (CrmlGraphNode) lRuleGraph.get(i);
            CrmlGraphNode lNextNode = (CrmlGraphNode) lRuleGraph.get(i+1);
            lNode.addChild(lNextNode);
        }
        
        return visualize(astrGraphName, astrGraphType, lRuleGraph.iterator(), abShow);
    }
    
}
