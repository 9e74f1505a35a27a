// Stand-in for Luban 1.1.8 CompressionPredicate: which source paths are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
