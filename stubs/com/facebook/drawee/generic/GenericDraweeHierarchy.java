// Stand-in for the image library's GenericDraweeHierarchy: only a type argument of DraweeView here.
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
}
