/*
 * A club entry with location, distance and status fields. Each constructor fills only its own
 * fields (the two type values, or name, coordinates and distance, or nothing), so the rest keep
 * their defaults: null for strings and 0 for ints.
 */
package fenlafen.fuwu_club;

public class FinalClub {
        public String club_id;
        public String club_name;
        public String logt;
        public String latt;
        public String distance;
        public int status;
        public int state;
        public int type;
        public int clubType;
        public void setClubType(int clubType){
            this.clubType = clubType;
        }

        public FinalClub(int type, int clubType){
            this.type = type;
            this.clubType = clubType;
        }

    /**
     *
     * @param club_name//俱乐部名称
     * @param logt//经度
     * @param latt//维度
     * @param distance//距离我多少米
     */
    public FinalClub(String club_name, String logt, String latt, String distance) {
        this.club_name = club_name;
        this.logt = logt;
        this.latt = latt;
        this.distance = distance;
    }

    public FinalClub(){

    }
}
