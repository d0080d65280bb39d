package com.norvoza.emoji_keyboard.data;

import com.norvoza.inputmethod.latin.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static table for the transport and places emoji category. Each entry pairs a Unicode code point,
 * written in decimal, with the drawable whose name ends in the same value in hexadecimal.
 */
public final class TransportEmojis {
	/**
	 * Array order is the order getEmojis returns, so moving an entry moves it in the returned
	 * list. Keep each decimal code point in step with its drawable suffix. For example, 128663 is
	 * 0x1F697, matching emoji_google_1f697, and 9992 is 0x2708, matching emoji_google_2708. A
	 * mismatch still compiles but pairs the code point with the wrong image. Most values here lie
	 * above 0xFFFF and take two UTF-16 chars, a surrogate pair, once turned into a String. The few
	 * in the 0x2xxx range, such as 9992, 9973 and 9875, fit in a single char. Any code that
	 * measures or deletes these emoji by char count must allow for both widths.
	 */
	private static final Emoji[] EMOJIS = new Emoji[] {
		
		// Motor Car
		new Emoji(128663, R.drawable.emoji_google_1f697),
		// Taxi
		new Emoji(128661, R.drawable.emoji_google_1f695),
		// Recreational Vehicle
		new Emoji(128665, R.drawable.emoji_google_1f699),
		// Bus
		new Emoji(128652, R.drawable.emoji_google_1f68c),
		// Trolleybus
		new Emoji(128654, R.drawable.emoji_google_1f68e),
		// Racing Car
		new Emoji(127950, R.drawable.emoji_google_1f3ce),
		// Police Car
		new Emoji(128659, R.drawable.emoji_google_1f693),
		// Ambulance
		new Emoji(128657, R.drawable.emoji_google_1f691),
		// Fire Engine
		new Emoji(128658, R.drawable.emoji_google_1f692),
		// Minibus
		new Emoji(128656, R.drawable.emoji_google_1f690),
		// Delivery Truck
		new Emoji(128666, R.drawable.emoji_google_1f69a),
		// Articulated Lorry
		new Emoji(128667, R.drawable.emoji_google_1f69b),
		// Tractor
		new Emoji(128668, R.drawable.emoji_google_1f69c),
		// Scooter
		new Emoji(128756, R.drawable.emoji_google_1f6f4),
		// Bicycle
		new Emoji(128690, R.drawable.emoji_google_1f6b2),
		// Motor Scooter
		new Emoji(128757, R.drawable.emoji_google_1f6f5),
		// Motorcycle
		new Emoji(127949, R.drawable.emoji_google_1f3cd),
		// Police Car Light
		new Emoji(128680, R.drawable.emoji_google_1f6a8),
		// Oncoming Police Car
		new Emoji(128660, R.drawable.emoji_google_1f694),
		// Oncoming Bus
		new Emoji(128653, R.drawable.emoji_google_1f68d),
		// Oncoming Automobile
		new Emoji(128664, R.drawable.emoji_google_1f698),
		// Oncoming Taxi
		new Emoji(128662, R.drawable.emoji_google_1f696),
		// Aerial Tramway
		new Emoji(128673, R.drawable.emoji_google_1f6a1),
		// Mountain Cableway
		new Emoji(128672, R.drawable.emoji_google_1f6a0),
		// Suspension Railway
		new Emoji(128671, R.drawable.emoji_google_1f69f),
		// Railway Car
		new Emoji(128643, R.drawable.emoji_google_1f683),
		// Tram Car
		new Emoji(128651, R.drawable.emoji_google_1f68b),
		// Mountain Railway
		new Emoji(128670, R.drawable.emoji_google_1f69e),
		// Monorail
		new Emoji(128669, R.drawable.emoji_google_1f69d),
		// High-Speed Train
		new Emoji(128644, R.drawable.emoji_google_1f684),
		// High-Speed Train with Bullet Nose
		new Emoji(128645, R.drawable.emoji_google_1f685),
		// Light Rail
		new Emoji(128648, R.drawable.emoji_google_1f688),
		// Steam Locomotive
		new Emoji(128642, R.drawable.emoji_google_1f682),
		// Train
		new Emoji(128646, R.drawable.emoji_google_1f686),
		// Metro
		new Emoji(128647, R.drawable.emoji_google_1f687),
		// Tram
		new Emoji(128650, R.drawable.emoji_google_1f68a),
		// Station
		new Emoji(128649, R.drawable.emoji_google_1f689),
		// Helicopter
		new Emoji(128641, R.drawable.emoji_google_1f681),
		// Small Airplane
		new Emoji(128745, R.drawable.emoji_google_1f6e9),
		// Airplane
		new Emoji(9992, R.drawable.emoji_google_2708),
		// Airplane Departure
		new Emoji(128747, R.drawable.emoji_google_1f6eb),
		// Airplane Arriving
		new Emoji(128748, R.drawable.emoji_google_1f6ec),
		// Rocket
		new Emoji(128640, R.drawable.emoji_google_1f680),
		// Satellite
		new Emoji(128752, R.drawable.emoji_google_1f6f0),
		// Seat
		new Emoji(128186, R.drawable.emoji_google_1f4ba),
		// Canoe
		new Emoji(128758, R.drawable.emoji_google_1f6f6),
		// Sailboat
		new Emoji(9973, R.drawable.emoji_google_26f5),
		// Motorboat
		new Emoji(128741, R.drawable.emoji_google_1f6e5),
		// Speedboat
		new Emoji(128676, R.drawable.emoji_google_1f6a4),
		// Passenger Ship
		new Emoji(128755, R.drawable.emoji_google_1f6f3),
		// Ferry
		new Emoji(9972, R.drawable.emoji_google_26f4),
		// Ship
		new Emoji(128674, R.drawable.emoji_google_1f6a2),
		// Anchor
		new Emoji(9875, R.drawable.emoji_google_2693),
		// Construction
		new Emoji(128679, R.drawable.emoji_google_1f6a7),
		// Fuel Pump
		new Emoji(9981, R.drawable.emoji_google_26fd),
		// Bus Stop
		new Emoji(128655, R.drawable.emoji_google_1f68f),
		// Vertical Traffic Light
		new Emoji(128678, R.drawable.emoji_google_1f6a6),
		// Horizontal Traffic Light
		new Emoji(128677, R.drawable.emoji_google_1f6a5),
		// World Map
		new Emoji(128506, R.drawable.emoji_google_1f5fa),
		// Moai
		new Emoji(128511, R.drawable.emoji_google_1f5ff),
		// Statue of Liberty
		new Emoji(128509, R.drawable.emoji_google_1f5fd),
		// Fountain
		new Emoji(9970, R.drawable.emoji_google_26f2),
		// Tokyo Tower
		new Emoji(128508, R.drawable.emoji_google_1f5fc),
		// Castle
		new Emoji(127984, R.drawable.emoji_google_1f3f0),
		// Japanese Castle
		new Emoji(127983, R.drawable.emoji_google_1f3ef),
		// Stadium
		new Emoji(127967, R.drawable.emoji_google_1f3df),
		// Ferris Wheel
		new Emoji(127905, R.drawable.emoji_google_1f3a1),
		// Roller Coaster
		new Emoji(127906, R.drawable.emoji_google_1f3a2),
		// Carousel Horse
		new Emoji(127904, R.drawable.emoji_google_1f3a0),
		// Umbrella on Ground
		new Emoji(9969, R.drawable.emoji_google_26f1),
		// Beach with Umbrella
		new Emoji(127958, R.drawable.emoji_google_1f3d6),
		// Desert Island
		new Emoji(127965, R.drawable.emoji_google_1f3dd),
		// Mountain
		new Emoji(9968, R.drawable.emoji_google_26f0),
		// Snow-Capped Mountain
		new Emoji(127956, R.drawable.emoji_google_1f3d4),
		// Mount Fuji
		new Emoji(128507, R.drawable.emoji_google_1f5fb),
		// Volcano
		new Emoji(127755, R.drawable.emoji_google_1f30b),
		// Desert
		new Emoji(127964, R.drawable.emoji_google_1f3dc),
		// Camping
		new Emoji(127957, R.drawable.emoji_google_1f3d5),
		// Tent
		new Emoji(9978, R.drawable.emoji_google_26fa),
		// Railway Track
		new Emoji(128740, R.drawable.emoji_google_1f6e4),
		// Motorway
		new Emoji(128739, R.drawable.emoji_google_1f6e3),
		// Building Construction
		new Emoji(127959, R.drawable.emoji_google_1f3d7),
		// Factory
		new Emoji(127981, R.drawable.emoji_google_1f3ed),
		// House
		new Emoji(127968, R.drawable.emoji_google_1f3e0),
		// House with Garden
		new Emoji(127969, R.drawable.emoji_google_1f3e1),
		// Houses
		new Emoji(127960, R.drawable.emoji_google_1f3d8),
		// Derelict House
		new Emoji(127962, R.drawable.emoji_google_1f3da),
		// Office Building
		new Emoji(127970, R.drawable.emoji_google_1f3e2),
		// Department Store
		new Emoji(127980, R.drawable.emoji_google_1f3ec),
		// Japanese Post Office
		new Emoji(127971, R.drawable.emoji_google_1f3e3),
		// Post Office
		new Emoji(127972, R.drawable.emoji_google_1f3e4),
		// Hospital
		new Emoji(127973, R.drawable.emoji_google_1f3e5),
		// Bank
		new Emoji(127974, R.drawable.emoji_google_1f3e6),
		// Hotel
		new Emoji(127976, R.drawable.emoji_google_1f3e8),
		// Convenience Store
		new Emoji(127978, R.drawable.emoji_google_1f3ea),
		// School
		new Emoji(127979, R.drawable.emoji_google_1f3eb),
		// Love Hotel
		new Emoji(127977, R.drawable.emoji_google_1f3e9),
		// Wedding
		new Emoji(128146, R.drawable.emoji_google_1f492),
		// Classical Building
		new Emoji(127963, R.drawable.emoji_google_1f3db),
		// Church
		new Emoji(9962, R.drawable.emoji_google_26ea),
		// Mosque
		new Emoji(128332, R.drawable.emoji_google_1f54c),
		// Synagogue
		new Emoji(128333, R.drawable.emoji_google_1f54d),
		// Kaaba
		new Emoji(128331, R.drawable.emoji_google_1f54b),
		// Shinto Shrine
		new Emoji(9961, R.drawable.emoji_google_26e9),
		// Map of Japan
		new Emoji(128510, R.drawable.emoji_google_1f5fe),
		// Moon Viewing Ceremony
		new Emoji(127889, R.drawable.emoji_google_1f391),
		// National Park
		new Emoji(127966, R.drawable.emoji_google_1f3de),
		// Sunrise
		new Emoji(127749, R.drawable.emoji_google_1f305),
		// Sunrise over Mountains
		new Emoji(127748, R.drawable.emoji_google_1f304),
		// Shooting Star
		new Emoji(127776, R.drawable.emoji_google_1f320),
		// Sparkler
		new Emoji(127879, R.drawable.emoji_google_1f387),
		// Fireworks
		new Emoji(127878, R.drawable.emoji_google_1f386),
		// Sunset
		new Emoji(127751, R.drawable.emoji_google_1f307),
		// Cityscape at Dusk
		new Emoji(127750, R.drawable.emoji_google_1f306),
		// Cityscape
		new Emoji(127961, R.drawable.emoji_google_1f3d9),
		// Night with Stars
		new Emoji(127747, R.drawable.emoji_google_1f303),
		// Milky Way
		new Emoji(127756, R.drawable.emoji_google_1f30c),
		// Bridge at Night
		new Emoji(127753, R.drawable.emoji_google_1f309),
		// Foggy
		new Emoji(127745, R.drawable.emoji_google_1f301),
		
	};
	
	/**
	 * Returns a new ArrayList on every call, so callers may add, remove or reorder entries without
	 * touching EMOJIS. Only the list is new: its elements are the same Emoji instances held in the
	 * table. Any state changed on an Emoji through the returned list is seen by every later
	 * caller.
	 */
	public static ArrayList<Emoji> getEmojis() {
		return new ArrayList<Emoji>(Arrays.asList(EMOJIS));
	}

}
