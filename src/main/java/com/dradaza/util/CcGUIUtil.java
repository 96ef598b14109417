package com.dradaza.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class CcGUIUtil {
	
	public static int ciIconSpacerSize = 2;
	
	/**
	 * Draws every non-null image at the origin, scaled to the largest width and largest height
	 * found, so later images in the vector paint over earlier ones.
	 */
	public static Image mergeImages(Vector avectImages, java.awt.Component aComponentMain) {
		// Figure out the size of each image to use.
		int liDefaultWidth = 0;
		int liDefaultHeight = 0;
		// AWT getWidth and getHeight return -1 while an image is still loading, so such an image
		// adds nothing to the maximum.
		if (avectImages.size() > 0) {
			Iterator	litImages = avectImages.iterator();
			Image		lImage = null;
			while (litImages.hasNext()) {
				lImage = (Image)litImages.next();
				if (lImage == null) {
					continue;
				}
				int liNewWidth = lImage.getWidth(aComponentMain);
				int liNewHeight = lImage.getHeight(aComponentMain);
				if (liNewWidth > liDefaultWidth) {
					liDefaultWidth = liNewWidth;
				}
				if (liNewHeight > liDefaultHeight) {
					liDefaultHeight = liNewHeight;
				}
			}
		}
		
		// Create a buffered image.
		BufferedImage	lBufferedImage = new BufferedImage(Math.max(liDefaultWidth, 1), Math.max(liDefaultHeight, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics		lgCurrentGraphic = lBufferedImage.createGraphics();
		
		// Iterate through the vector of images and render them to the new buffered array.
		Iterator	litImages = avectImages.iterator();
		Image		lImage = null;
		while (litImages.hasNext()) {
			lImage = (Image)litImages.next();
			if (lImage == null) {
				continue;
			}
			lgCurrentGraphic.drawImage(lImage, 0, 0, liDefaultWidth, liDefaultHeight, aComponentMain);
		}
		
		// Return the merged image.
		return lBufferedImage;
	}
	
	
	/**
	 * Lays images left to right at their own size, top-aligned, with the height of the tallest
	 * one.
	 */
	public static Image concatenateImagesHorizontally(Vector avectImages, java.awt.Component aComponentMain) {
		// Figure out the size of each image to use.
		int liDefaultWidth = 0;
		int liDefaultHeight = 0;
		if (avectImages.size() > 0) {
			Iterator	litImages = avectImages.iterator();
			Image		lImage = null;
			while (litImages.hasNext()) {
				lImage = (Image)litImages.next();
				if (lImage == null) {
					continue;
				}
				int liNewWidth = lImage.getWidth(aComponentMain);
				int liNewHeight = lImage.getHeight(aComponentMain);
				// Every image adds a spacer, including the last. For example, two 16-wide images
				// give 16+2+16+2 = 36.
				liDefaultWidth += liNewWidth+ciIconSpacerSize;  // Add a spacer between images.
				
				// Height is the max height of all icons
				if (liNewHeight > liDefaultHeight) {
					liDefaultHeight = liNewHeight;
				}
			}
		}
		
		// Create a buffered image.
		BufferedImage	lBufferedImage = new BufferedImage(Math.max(liDefaultWidth, 1), Math.max(liDefaultHeight, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics		lgCurrentGraphic = lBufferedImage.createGraphics();
		
		// Iterate through the vector of images and render them to the new buffered array.
		int liLastXLocation = 0;
		Iterator	litImages = avectImages.iterator();
		Image		lImage = null;
		while (litImages.hasNext()) {
			lImage = (Image)litImages.next();
			if (lImage == null) {
				continue;
			}
			int liImageWidth = lImage.getWidth(aComponentMain);
			int liImageHeight = lImage.getHeight(aComponentMain);
			lgCurrentGraphic.drawImage(lImage, liLastXLocation, 0, liImageWidth, liImageHeight, aComponentMain);
			liLastXLocation += liImageWidth+ciIconSpacerSize;
		}
		
		// Return the merged image.
		return lBufferedImage;
	}
	
	
	/**
	 * Stacks images top to bottom at their own size, left-aligned, with the width of the widest
	 * one.
	 */
	public static Image concatenateImagesVertically(Vector avectImages, java.awt.Component aComponentMain) {
		// Figure out the size of each image to use.
		int liDefaultWidth = 0;
		int liDefaultHeight = 0;
		if (avectImages.size() > 0) {
			Iterator	litImages = avectImages.iterator();
			Image		lImage = null;
			while (litImages.hasNext()) {
				lImage = (Image)litImages.next();
				if (lImage == null) {
					continue;
				}
				int liNewWidth = lImage.getWidth(aComponentMain);
				int liNewHeight = lImage.getHeight(aComponentMain);
				// Find the maximum width of all icons to be included in this list.
				if (liNewWidth > liDefaultWidth) {
					liDefaultWidth = liNewWidth;
				}
				
				// Height is the sum of all icon heights
				liDefaultHeight += liNewHeight+ciIconSpacerSize;  // Add a spacer between images.
			}
		}
		
		// Create a buffered image.
		BufferedImage	lBufferedImage = new BufferedImage(Math.max(liDefaultWidth, 1), Math.max(liDefaultHeight, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics		lgCurrentGraphic = lBufferedImage.createGraphics();
		
		// Iterate through the vector of images and render them to the new buffered array.
		int liLastYLocation = 0;
		Iterator	litImages = avectImages.iterator();
		Image		lImage = null;
		while (litImages.hasNext()) {
			lImage = (Image)litImages.next();
			if (lImage == null) {
				continue;
			}
			int liImageWidth = lImage.getWidth(aComponentMain);
			int liImageHeight = lImage.getHeight(aComponentMain);
			lgCurrentGraphic.drawImage(lImage, 0, liLastYLocation, liImageWidth, liImageHeight, aComponentMain);
			liLastYLocation += liImageHeight+ciIconSpacerSize;
		}
		
		// Return the merged image.
		return lBufferedImage;
	}
	
	/**
	 * These are static and shared by the calls of one conversion. cHashHref maps a referenced id
	 * to the elements pointing at it, and cHashEntity maps an id to its recorded datasource value.
	 */
	static Hashtable cHashHref = new Hashtable();
	static Hashtable cHashEntity = new Hashtable();
	
	/**
	 * Only descendants are changed; the root's own attribute is never touched.
	 */
	public static void convertAllNullDataSourceValue(Element aEleRoot, String astrNewDefaultValue) {
		if (aEleRoot == null) {
			return;
		}
		// A conversion starts here; the recursive calls below pass child elements.
		if (aEleRoot.getParentElement() == null) {
			cHashHref.clear();
			cHashEntity.clear();
		}
		List        lsChildren = aEleRoot.getChildren();
		if (lsChildren.size() == 0) {
			return;
		}
		
		Iterator	litChildren = lsChildren.iterator();
		Element		lEleChild = null;
		while (litChildren.hasNext()) {
			lEleChild = (Element)litChildren.next();
			
			// This runs before the default is applied, so an entity is recorded with its value as
			// it was, and "NULL" when it had none.
			preprocessHrefs(lEleChild);
			
			String lstrDataSourceValue = lEleChild.getAttributeValue("attributedatasource");
			if((lstrDataSourceValue==null) || (lstrDataSourceValue.length()==0)) {
				lEleChild.setAttribute("attributedatasource", astrNewDefaultValue);
			}

			List lstChildren = lEleChild.getChildren();
			if (lstChildren != null && lstChildren.size() > 0) {
				convertAllNullDataSourceValue(lEleChild, astrNewDefaultValue);
			}
		}

		// This runs at the end of every recursive call, not once for the whole tree. Href elements
		// end up with their entity's recorded value, replacing the default given above.
		postprocessHrefElements();
	}
		
	// Records each entity id with its datasource value, or collects the element under the id its href points to.
	public static void preprocessHrefs(Element aElement) {
		String lstrId = aElement.getAttributeValue("id");
		if (lstrId != null) {
			String lstrDataSourceValue = aElement.getAttributeValue("attributedatasource");
			if (lstrDataSourceValue == null) {
				lstrDataSourceValue = "NULL";
			}
			
			// If an id is seen again, the later value replaces the earlier one.
			cHashEntity.put(lstrId, lstrDataSourceValue);
		} else {
			String lstrHref = aElement.getAttributeValue("href");
			if (lstrHref != null) {
				// Only the part after the last '#' is used as the key, so "doc.xml#E7" is stored
				// as "E7".
				String lstrHrefId = stripUntil(lstrHref, "#");
				Vector lvect = null;
				Object lobj = cHashHref.get(lstrHrefId);
				if (lobj != null) {
					lvect = (Vector)lobj;
				} else {
					lvect = new Vector();
				}
				lvect.add(aElement);
				cHashHref.put(lstrHrefId, lvect);
			}
		}
	}
	
	public static void postprocessHrefElements() {
		// Iterate through our hash of hrefs and add a datasource where appropriate.
		String lstrHrefId = null;
		Enumeration lenumKey = cHashHref.keys();
		while (lenumKey.hasMoreElements()) {
			lstrHrefId = (String)lenumKey.nextElement();
			Object lobjEntity = cHashEntity.get(lstrHrefId);
			// Hrefs whose entity has not been recorded are skipped this time, but they stay in the
			// table.
			if (lobjEntity == null) {
				continue;
			}
			
			Object lobjHrefVector = cHashHref.get(lstrHrefId);
			if (lobjHrefVector == null) {
				continue;
			}
			
			Vector		lvectHref = (Vector)lobjHrefVector;
			String		lstrDataSourceValue = (String)lobjEntity;
			
			Iterator	lIteratorHref = lvectHref.iterator();
			Element		lElemHref = null;
			while (lIteratorHref.hasNext()) {
				lElemHref = (Element)lIteratorHref.next();
				if (lElemHref == null) {
					continue;
				}
				// "NULL" here means the entity had no attribute. A real value of "NULL" is treated
				// the same way.
				if (lstrDataSourceValue.equals("NULL")) {
					// Remove this attribute from ths node.
					lElemHref.removeAttribute("attributedatasource");
				} else {
					// Set the datasource value on this element.
					lElemHref.setAttribute("attributedatasource", lstrDataSourceValue);
				}
			}			
		}
	}
	
	   // Returns the part after the last occurrence of astrChar, or the whole string if it does not occur.
	   static public String stripUntil(String astrIn, String astrChar) {
	   	if (astrIn == null) {
	   		return null;
	   	}
	   	if (astrChar == null) {
	   		return astrIn;
	   	}
	   	int liX = astrIn.lastIndexOf(astrChar);

		String lstr;

		if (liX > -1) {
	   		// This skips one character past the match, so a separator longer than one character
	   		// leaves its tail in the result.
	   		lstr = astrIn.substring(liX+1);
		}
		else {
	   		lstr = astrIn;
		}
		return lstr;
	}
	
	/**
	 * A leaf child without an href takes the default only when its direct parent's value is
	 * exactly "New". That flag is not passed down to deeper levels.
	 */
	public static void convertNewEntityAttributesDataSourceValue(Element aEleRoot, String astrNewDefaultValue) {
		// Starting at this root node, traverse the element tree.
		if (aEleRoot == null) {
			return;
		}
		List        lsChildren = aEleRoot.getChildren();
		if (lsChildren.size() == 0) {
			return;
		}
		
		boolean	lbNewEntity = false;
		String lstrDataSourceValue = aEleRoot.getAttributeValue("attributedatasource");
		if (lstrDataSourceValue != null) {
			if (lstrDataSourceValue.equals("New")) {
				lbNewEntity = true;
			}
		}
		
		Iterator	litChildren = lsChildren.iterator();
		Element		lEleChild = null;
		while (litChildren.hasNext()) {
			lEleChild = (Element)litChildren.next();
			
			boolean lbHasChildren = false;
			List lstChildren = lEleChild.getChildren();
			if (lstChildren != null && lstChildren.size() > 0) {
				lbHasChildren = true;
			}
			
			if (lbNewEntity == true && lbHasChildren == false) {
				// Convert this to a "new" entity attribute.
				String lstrHrefValue = lEleChild.getAttributeValue("href");
				if (lstrHrefValue == null) {
					lEleChild.setAttribute("attributedatasource", astrNewDefaultValue);
				}
			}
			
			if (lbHasChildren == true) {
				convertNewEntityAttributesDataSourceValue(lEleChild, astrNewDefaultValue);
			}
		}
	}
	
	   /**
	    * This overwrites the attribute on every descendant, whatever value it had, but leaves the
	    * root unchanged.
	    */
	   public static void convertAllDataSourceValue(Element aEleRoot, String astrNewDefaultValue) {
		// Starting at this root node, traverse the element tree.
		if (aEleRoot == null) {
			return;
		}
		List        lsChildren = aEleRoot.getChildren();
		if (lsChildren.size() == 0) {
			return;
		}
		
		Iterator	litChildren = lsChildren.iterator();
		Element		lEleChild = null;
		while (litChildren.hasNext()) {
			lEleChild = (Element)litChildren.next();
			
			lEleChild.setAttribute("attributedatasource", astrNewDefaultValue);
			List lstChildren = lEleChild.getChildren();
			if (lstChildren != null && lstChildren.size() > 0) {
				convertAllDataSourceValue(lEleChild, astrNewDefaultValue);
			}
		}
	}
	
}
