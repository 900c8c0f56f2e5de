package data.event.model;

/**
 * One analytics event as stored and uploaded.
 */
public class Event {
    /**
     * The fields mirror the store columns en, mn, et, nt, vc, vn, ci and ev; id stays 0 until
     * stored.
     */
    private long id;
    private int EN;
    private String MN;
    private long ET;
    private int NT;
    private int VC;
    private String VN;
    private String CI;
    private String EV;

    /** Row id in the event store. */
    public long getId() {
        return id;
    }

    /**
     * Set by EventStore.add from the insert; take, remove and release match rows by it.
     */
    public void setId(long id) {
        this.id = id;
    }

    /** Event id. */
    public int getEN() {
        return EN;
    }

    public void setEN(int EN) {
        this.EN = EN;
    }

    /** Event name. */
    public String getMN() {
        return MN;
    }

    public void setMN(String MN) {
        this.MN = MN;
    }

    /** Event time. */
    public long getET() {
        return ET;
    }

    public void setET(long ET) {
        this.ET = ET;
    }

    /** Network type. */
    public int getNT() {
        return NT;
    }

    public void setNT(int NT) {
        this.NT = NT;
    }

    /** Version code. */
    public int getVC() {
        return VC;
    }

    public void setVC(int VC) {
        this.VC = VC;
    }

    /** Version name. */
    public String getVN() {
        return VN;
    }

    public void setVN(String VN) {
        this.VN = VN;
    }

    /** Channel id. */
    public String getCI() {
        return CI;
    }

    public void setCI(String CI) {
        this.CI = CI;
    }

    /** Encoded event params. */
    public String getEV() {
        return EV;
    }

    public void setEV(String EV) {
        this.EV = EV;
    }
}
