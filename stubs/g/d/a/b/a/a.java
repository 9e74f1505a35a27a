// Stand-in for the unknown debug-kit SDK's process callback interface (obfuscated g.d.a.b.a.a).
package g.d.a.b.a;

public interface a {
}
