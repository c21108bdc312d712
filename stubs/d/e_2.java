// Stand-in for the FFmpeg command runner's listener: progress, failed, done.
package d;

public interface e_2 {
    void a(float progress);

    void b();

    void c();
}
