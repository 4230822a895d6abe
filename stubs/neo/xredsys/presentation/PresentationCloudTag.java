// Stand-in for the tag-cloud tag of the host content management system, which supplies the real
// class at run time. It holds only the members that PresentationCloudTagComparator calls.
package neo.xredsys.presentation;

public class PresentationCloudTag {

  private String mName;
  private int mNumberOf;

  public PresentationCloudTag(String pName, int pNumberOf) {

    super();
    mName = pName;
    mNumberOf = pNumberOf;
  }

  public String getName() {
    return mName;
  }

  public int getNumberOf() {
    return mNumberOf;
  }
}
