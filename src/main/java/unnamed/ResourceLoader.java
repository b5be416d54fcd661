package unnamed;

/**
 * The thread that loads a game's resources. The game's specificLoad does the work and reports
 * each step with publishProgress; the thread ends when it returns.
 */
public abstract class ResourceLoader extends Thread {

    protected final Object lock = new Object();
    protected int totalResources;
    protected volatile int loadStep;

    public ResourceLoader() {
        super("ResourceLoader");
    }

    public abstract void specificLoad();

    @Override
    public void run() {
        specificLoad();
    }

    protected void publishProgress(int step) {
        loadStep = step;
    }

    public int getLoadStep() {
        return loadStep;
    }
}
