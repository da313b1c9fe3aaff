import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/** Puts back into the generated R classes the framework attributes that AarResFix dropped from the AARs'
 *  styleables (android:lStar and the like, which Debian's framework-res.apk, API 29, lacks). The libraries'
 *  code reads those index fields (e.g. ColorStateListItem_android_lStar); at run time the framework (SDK 35)
 *  has the attribute. Ids come from the AARs' R.txt; each array stays sorted and its indices follow.
 *  Usage: RStyleableFix AARS GENERATED_SOURCES_DIR */
public class RStyleableFix {
  public static void main(String[] a) throws Exception {
    Path aars = Paths.get(a[0]), gen = Paths.get(a[1]);
    // styleable -> (android attr name -> id) for the android:* entries that the R.txt files list
    Map<String, Map<String, Integer>> wanted = new TreeMap<>();
    Pattern arr = Pattern.compile("int\\[\\] styleable (\\w+) \\{ ?([^}]*)\\}");
    Pattern idx = Pattern.compile("int styleable (\\w+)_android_(\\w+) (\\d+)");
    List<Path> rtxts;
    try (Stream<Path> s = Files.list(aars)) { rtxts = s.map(p -> p.resolve("R.txt")).filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path r : rtxts) {
      Map<String, List<Integer>> arrays = new HashMap<>();
      List<String> lines = Files.readAllLines(r);
      for (String l : lines) {
        Matcher m = arr.matcher(l);
        if (m.find()) arrays.put(m.group(1), Arrays.stream(m.group(2).split(",")).map(String::trim).filter(x -> !x.isEmpty())
            .map(x -> Integer.decode(x)).collect(Collectors.toList()));
      }
      for (String l : lines) {
        Matcher m = idx.matcher(l);
        if (!m.find() || !arrays.containsKey(m.group(1))) continue;
        List<Integer> ids = arrays.get(m.group(1));
        int k = Integer.parseInt(m.group(3));
        if (k < ids.size() && ids.get(k) != 0) wanted.computeIfAbsent(m.group(1), x -> new TreeMap<>()).put(m.group(2), ids.get(k));
      }
    }
    List<Path> rs;
    try (Stream<Path> s = Files.walk(gen)) { rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList()); }
    for (Path r : rs) {
      String src = Files.readString(r), orig = src;
      for (Map.Entry<String, Map<String, Integer>> e : wanted.entrySet()) {
        String st = e.getKey();
        Matcher am = Pattern.compile("(public static final int\\[\\] " + st + " = \\{)([^}]*)(\\};)").matcher(src);
        if (!am.find()) continue;
        List<Integer> ids = Arrays.stream(am.group(2).split(",")).map(String::trim).filter(x -> !x.isEmpty())
            .map(x -> (int) Long.parseLong(x.substring(2), 16)).collect(Collectors.toList());
        for (Map.Entry<String, Integer> at : e.getValue().entrySet()) {
          String field = st + "_android_" + at.getKey();
          if (src.contains(" " + field + " =") || ids.contains(at.getValue())) continue;
          int pos = 0;
          while (pos < ids.size() && Integer.compareUnsigned(ids.get(pos), at.getValue()) < 0) pos++;
          ids.add(pos, at.getValue());
          final int p = pos;
          // shift the indices at or after the insertion point, then add the new index field
          Matcher fm = Pattern.compile("(public static final int " + st + "_(\\w+) = )(\\d+);").matcher(src);
          StringBuilder sb = new StringBuilder();
          while (fm.find()) {
            int v = Integer.parseInt(fm.group(3));
            fm.appendReplacement(sb, Matcher.quoteReplacement(fm.group(1) + (v >= p && ownsField(src, st, fm.group(2)) ? v + 1 : v) + ";"));
          }
          fm.appendTail(sb);
          src = sb.toString();
          String values = ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "));
          am = Pattern.compile("(public static final int\\[\\] " + st + " = \\{)([^}]*)(\\};)").matcher(src);
          am.find();
          src = src.substring(0, am.start()) + am.group(1) + "\n            " + values + "\n        " + am.group(3)
              + "\n        public static final int " + field + " = " + p + ";" + src.substring(am.end());
        }
      }
      if (!src.equals(orig)) Files.writeString(r, src);
    }
  }

  /** False when the index field st_rest belongs to a longer styleable st_X whose name prefixes it. */
  private static boolean ownsField(String src, String st, String rest) {
    Matcher m = Pattern.compile("public static final int\\[\\] " + st + "_(\\w+) = \\{").matcher(src);
    while (m.find()) if (rest.startsWith(m.group(1) + "_")) return false;
    return true;
  }
}
