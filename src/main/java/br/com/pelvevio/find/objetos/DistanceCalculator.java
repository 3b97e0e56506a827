package br.com.pelvevio.find.objetos;

/** Distance in metres between two points, from latitudes, longitudes (degrees) and heights (metres). */
public class DistanceCalculator {
	private static final double EARTH_RADIUS_KM = 6371;

	public Double calculate(double lat1, double lat2, double lon1, double lon2, double el1, double el2) {
		double latDistance = Math.toRadians(lat2 - lat1);
		double lonDistance = Math.toRadians(lon2 - lon1);
		double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double distance = EARTH_RADIUS_KM * c * 1000;
		double height = el1 - el2;
		return Math.sqrt(distance * distance + height * height);
	}
}
