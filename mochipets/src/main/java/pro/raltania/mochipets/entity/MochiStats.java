package pro.raltania.mochipets.entity;

/**
 * Combat/mobility stats for one pet; each {@code with*} method returns a copy with one field
 * replaced.
 */
public record MochiStats(double hp, double atk, double spd, double kbRes, double atkKb) {
    public MochiStats withHp(double v)     { return new MochiStats(v, atk, spd, kbRes, atkKb); }
    public MochiStats withAtk(double v)    { return new MochiStats(hp, v, spd, kbRes, atkKb); }
    public MochiStats withSpd(double v)    { return new MochiStats(hp, atk, v, kbRes, atkKb); }
    public MochiStats withKbRes(double v)  { return new MochiStats(hp, atk, spd, v, atkKb); }
    public MochiStats withAtkKb(double v)  { return new MochiStats(hp, atk, spd, kbRes, v); }
}
